/*
 * Adds nothing to JPService: the constructor only passes the context and the application info on
 * to the parent's constructor.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

/**
 * Held by the service registry; nothing in the library calls on it beyond construction.
 */
public class SmartService extends JPService {

    public SmartService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }
}
