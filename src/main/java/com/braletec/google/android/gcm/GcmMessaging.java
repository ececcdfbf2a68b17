/*
 * Static calls register and unregister with the push service through CdmPushNotifications, and
 * registerUsingService moves registration into GCMIntentService by passing it the sender id.
 * getMessageType, an instance method, sorts incoming intents by action and message-type extra,
 * using the public constants that describe push intents.
 */
package com.braletec.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import com.braletec.ccs.ink.GCMIntentService;

import java.io.IOException;

import unnamed.CdmPushNotifications;

/**
 * The app's GCM calls. Registration goes to the push service, which also answers through the
 * app's receiver (C2DMReceiver.onRegistered / onUnregistered).
 */
public class GcmMessaging {

    public static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    public static final String MESSAGE_TYPE_EXTRA = "message_type";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /**
     * Blocks until the push service hands out the registration id.
     */
    public static String register(Context context, String senderId) throws IOException {
        // A null id is turned into an IOException with the text "SERVICE_NOT_AVAILABLE", so
        // callers handle failure in one place; because the call blocks, it should not run on the
        // main thread.
        String registrationId = CdmPushNotifications.register(context, senderId);
        if (registrationId == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return registrationId;
    }

    public static void unregister(Context context) throws IOException {
        // Any IOException from the push service passes to the caller.
        CdmPushNotifications.unregister(context);
    }

    /**
     * Registers in GCMIntentService, off the caller's thread.
     */
    public static void registerUsingService(Context context, String senderId) {
        Intent intent = new Intent(context, GCMIntentService.class);
        // The service reads the sender id from this extra.
        intent.putExtra(GCMIntentService.EXTRA_SENDER_ID, senderId);
        context.startService(intent);
    }

    /**
     * "gcm" for a plain message, or the "message_type" the push service gives
     * ("deleted_messages", "send_error"); null for an intent that is not a push message.
     */
    public String getMessageType(Intent intent) {
        // Any other action, or a missing one, means the intent is not a push message.
        if (!RECEIVE_ACTION.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra(MESSAGE_TYPE_EXTRA);
        // Without the extra the intent is a plain message and "gcm" is returned.
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
