package com.braletec.sig.android.service;

import java.lang.reflect.Type;

import unnamed.ul;
import unnamed.um;
import unnamed.un;
import unnamed.uq;

public class ServiceErrorDeserializer implements um<IServiceError> {
	@Override
	public IServiceError deserialize(un json, Type typeOfT, ul context)  {
		uq object = (uq)json;
		// Fatal exactly when a("severity") is null or its e() equals 300; any other value gives a
		// non-fatal error.
		return new ServiceError(object.a("code").b(),
								object.a("message").b(),
								object.a("severity") == null ||  object.a("severity").e() == 300);
	}
}
