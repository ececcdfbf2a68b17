/*
 * Single access point to the private SharedPreferences file named by GenConst.PREFERENCE, so every
 * caller reads and writes one file.
 */
package com.braletec.ccs.ink;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletec.ccs.ink.jot.util.GenConst;

/**
 * The app's preferences. They share the push client's file, so the registration ids and the
 * registration-change time it keeps are read and written in the same place.
 */
public class Prefs {

    public static SharedPreferences get(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(GenConst.PREFERENCE, Context.MODE_PRIVATE);
    }
}
