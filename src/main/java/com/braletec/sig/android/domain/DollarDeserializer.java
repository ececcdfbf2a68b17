/*
 * Gson adapter that builds a Dollar from a JSON value's string form, so "12.50" becomes new
 * Dollar("12.50"); object or array input makes getAsJsonPrimitive throw IllegalStateException.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public class DollarDeserializer implements JsonDeserializer<Dollar>{

	@Override
	public Dollar deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		return new Dollar(element.getAsJsonPrimitive().getAsString());
	}
}
