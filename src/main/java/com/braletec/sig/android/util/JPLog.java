/*
 * Formats messages, splits them into 4000-character pieces and writes each piece under one fixed
 * tag, but only while that tag is loggable at debug level. Arguments are applied with
 * String.format only when at least one is given.
 */
package com.braletec.sig.android.util;

import android.util.Log;

/**
 * Provides a static mechanism for logging messages for release/debug builds
 */
public class JPLog {

	private JPLog() {
	}

	/**
	 * Log a message at debug-level
	 * @param format message to log
	 */
	public static void d(String format) {
		// With no varargs the args array is empty, so the text is logged exactly as given and a
		// literal % needs no escaping.
		log(Log.DEBUG, format, null);
	}

	public static void d(String format, Object... args) {
		log(Log.DEBUG, format, null, args);
	}
	
	/**
	 * Log a message at debug-level
	 * @param format message to log
	 * @param exception exception to log
	 */
	public static void d(String format, Throwable exception) {
		log(Log.DEBUG, format, exception);
	}

	public static void d(String format, Throwable exception, Object... args) {
		log(Log.DEBUG, format, exception, args);
	}
	
	public static void e(String format) {
		log(Log.ERROR, format, null);
	}

	public static void e(String format, Object... args) {
		log(Log.ERROR, format, null, args);
	}
	
	public static void e(String format, Throwable exception) {
		log(Log.ERROR, format, exception);
	}

	public static void e(Throwable exception) {
		log(Log.ERROR, "No error message defined", null);
	}

	public static void e(String format, Throwable exception, Object... args) {
		log(Log.ERROR, format, exception, args);
	}

	/**
	 * Warnings pass Log.WARN, which the switch below does not match, so they are written by the
	 * default branch at error level with the unknown-level prefix.
	 */
	public static void w(String format, Object... args) {
		log(Log.WARN, format, null, args);
	}

	public static void w(String format) {
		log(Log.WARN, format, null);
	}

	public static boolean isDebugEnabled() {
		boolean flag = false;
		// The check uses the same tag every piece is written under; when it is false nothing is
		// logged at any severity.
		if (Log.isLoggable("Chase", android.util.Log.DEBUG))
			flag = true;
		return flag;
	}

	private static void log(final int severity, String format, Throwable exception, Object... args) {
		if ((args != null) && (args.length >= 1))
			format = String.format(format, args);

		int size = format.length();
		int CHUNK = 4000;
		// Ceiling division: 9000 characters gives 9000/4000 = 2, plus one for the 1000 remainder,
		// so the pieces are 0-4000, 4000-8000 and 8000-9000. An empty string gives zero pieces and
		// logs nothing.
		int numChunks = size / CHUNK;

		if ((size % CHUNK) > 0)
			numChunks++;

		for (int i = 0; i < numChunks; i++) {
			int start = i * CHUNK;
			int end = (start + CHUNK);
			if (end > size)
				end = size;

			JPLog.log(severity, "Chase", format.substring(start, end), exception);
		}
	}

	private static void log(final int severity, String tag, String message, Throwable exception) {
		if (isDebugEnabled()) {
			switch (severity) {
			case Log.ERROR:
				if (exception == null)
					Log.e(tag, message);
				else
					Log.e(tag, message, exception);
				break;
			case Log.DEBUG:
				if (exception == null)
					Log.d(tag, message);
				else
					Log.d(tag, message, exception);
				break;
			default:
				Log.e(tag, String.format("Unknown logging level specified for log message: %s", message), exception);
			}
		}
	}
}
