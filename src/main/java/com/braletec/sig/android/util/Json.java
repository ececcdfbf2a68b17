/*
 * Keeps one Gson instance, built once with custom deserializers for Dollar and IServiceError.
 * fromJson and toJson both go through it, so both directions use the same registered adapters.
 */
package com.braletec.sig.android.util;

import com.braletec.sig.android.domain.DollarDeserializer;
import com.braletec.sig.android.service.IServiceError;
import com.braletec.sig.android.service.ServiceErrorDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Json {

	private Json() {
	}
	
	private static Gson gson = new GsonBuilder()
												  .registerTypeAdapter(Dollar.class, new DollarDeserializer())
												  .registerTypeAdapter(IServiceError.class, new ServiceErrorDeserializer())
												  .create();

	private static Gson getGson() {
		return gson;
	}

	public static <T> T fromJson(String json, Class<T> typeOfT) {
		return getGson().fromJson(json, typeOfT);
	}

	public static String toJson(Object src) {
		return getGson().toJson(src);
	}
}
