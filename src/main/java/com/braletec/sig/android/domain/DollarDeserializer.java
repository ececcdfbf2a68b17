package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.lang.reflect.Type;

import unnamed.ul;
import unnamed.um;
import unnamed.un;

public class DollarDeserializer implements um<Dollar>{

	@Override
	public Dollar deserialize(un element, Type type, ul context) {
		// The type and context are not used. The Dollar comes only from the element.
		return new Dollar(element.m().b());
	}
}
