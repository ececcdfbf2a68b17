/*
 * Does no work itself: every intent it gets goes straight to C2DMBaseReceiver.runIntentInService.
 */
package com.braletec.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMBaseReceiver;

/**
 * Receives the push service's intents (messages and registration answers) and hands them to
 * the app's C2DMReceiver service.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        C2DMBaseReceiver.runIntentInService(context, intent);
    }
}
