package com.braletec.sig.android.util;

import com.braletec.sig.android.domain.DollarDeserializer;
import com.braletec.sig.android.service.IServiceError;
import com.braletec.sig.android.service.ServiceErrorDeserializer;

import unnamed.ug;
import unnamed.ui;

public class Json {

	private Json() {
	}
	
	/**
	 * Built once when the class loads and shared by every call. Dollar and IServiceError are
	 * paired with their deserializers here.
	 */
	private static ug gson = new ui()
												  .a(Dollar.class, new DollarDeserializer())
												  .a(IServiceError.class, new ServiceErrorDeserializer())
												  .a();

	private static ug getGson() {
		return gson;
	}

	public static <T> T fromJson(String json, Class<T> typeOfT) {
		return getGson().a(json, typeOfT);
	}

	public static String toJson(Object src) {
		return getGson().a(src);
	}
}
