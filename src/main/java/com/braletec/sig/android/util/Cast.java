package com.braletec.sig.android.util;

public class Cast {

	/**
	 * Use this to suppress unchecked cast warnings.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(Object object) {
		// Erasure makes this cast a no-op. A mismatch fails later, where the result is used as T.
		return (T) object;
	}
}
