/*
 * The error methods pass straight to android.util.Log under the tag "Jot". The debug methods check
 * DEBUG, which is set once when the class loads and is true only when the "log.level" property
 * equals "DEBUG".
 */
package com.braletec.ccs.ink.jot.util;

import android.util.Log;

import com.braletec.ccs.ink.ChaseInkApplication;

/**
 * Wrapper on Log
 *
 */
public class JotLog {

    static String logLevel = ChaseInkApplication.getPropertyValue("log.level");
    public static boolean DEBUG = "DEBUG".equals(logLevel);

    public static void d(String tag, String message) {
        if (DEBUG && tag != null && !tag.contains("JOT")) {
            tag = "JOT" + tag;
        }

    }

    /**
     * Debug log
     */
    public static void d(String message) {
        if (DEBUG) {
            d("Jot", message);
        }
    }

    /**
     * Error Log
     */
    public static void e(String message) {
        Log.e("Jot", message);
    }

    public static void e(String format, Object... args) {
        Log.e("Jot", String.format(format, args));
    }

    /**
     * Error Log
     */
    public static void e(String message, Throwable t) {
        Log.e("Jot", message, t);
    }

    /**
     * Error Log
     */
    public static void e(String message, Throwable t, Object... args) {
        // String.format fills the placeholders in message from args before the error is written
        // with the throwable.
        Log.e("Jot", String.format(message, args), t);
    }


}
