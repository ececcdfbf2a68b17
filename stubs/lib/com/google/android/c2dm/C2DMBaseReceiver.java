/*
 * Stand-in for the C2DM client library's base receiver service; the real library is not served
 * by any registry. It routes the push service's intents to the receiver's callbacks:
 * com.google.android.c2dm.intent.REGISTRATION with "registration_id" -> onRegistered,
 * with "unregistered" -> onUnregistered, with "error" -> onError;
 * com.google.android.c2dm.intent.RECEIVE -> onMessage.
 */
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

    public static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    public C2DMBaseReceiver(String senderId) {
        super(senderId);
    }

    public void onRegistered(Context context, String registrationId) {
    }

    public void onUnregistered(Context context) {
    }

    public abstract void onError(Context context, String errorId);

    public abstract void onMessage(Context context, Intent intent);

    /**
     * Starts the app's receiver service, <package>.C2DMReceiver, with the intent.
     */
    public static void runIntentInService(Context context, Intent intent) {
        // Unlike the receiver in the C2DM library, this takes no wake lock before starting the
        // service, and it copies the caller's intent instead of retargeting it.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClassName(context, context.getPackageName() + ".C2DMReceiver");
        context.startService(serviceIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (REGISTRATION_ACTION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context);
            } else if (intent.getStringExtra("error") != null) {
                onError(context, intent.getStringExtra("error"));
            }
        } else if (RECEIVE_ACTION.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
