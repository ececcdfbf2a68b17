/*
 * Runs GCM registration on the IntentService worker thread, with the sender id taken from the
 * starting intent's "senderId" extra. On an IOException it sends the UI-update broadcast without
 * any Status extra, so receivers fall back to their default.
 */
package com.braletec.ccs.ink;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.google.android.gcm.GcmMessaging;

import java.io.IOException;

/**
 * Registers with GCM off the UI thread (GcmMessaging.registerUsingService). The push service
 * answers the registration through C2DMReceiver.onRegistered.
 */
public class GCMIntentService extends IntentService {

    public static final String EXTRA_SENDER_ID = "senderId";

    public GCMIntentService() {
        super("GCMIntentService");
    }

    /**
     * The helper that tells the kinds of push messages apart.
     */
    public static GcmMessaging getGCMHelper(Context context) {
        // A new helper is made on each call; the context argument is not used.
        return new GcmMessaging();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            GcmMessaging.register(this, intent.getStringExtra(EXTRA_SENDER_ID));
        } catch (IOException e) {
            JotLog.d("IOException", e.getMessage());
            sendBroadcast(new Intent(DeviceRegistrar.UPDATE_UI_ACTION));
        }
    }
}
