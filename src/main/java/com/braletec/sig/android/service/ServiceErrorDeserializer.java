package com.braletec.sig.android.service;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ServiceErrorDeserializer implements JsonDeserializer<IServiceError> {
	@Override
	public IServiceError deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
		JsonObject object = (JsonObject)json;
		// Fatal exactly when get("severity") is null or its getAsInt() equals 300; any other value gives a
		// non-fatal error.
		return new ServiceError(object.get("code").getAsString(),
								object.get("message").getAsString(),
								object.get("severity") == null ||  object.get("severity").getAsInt() == 300);
	}
}
