/*
 * Keeps the device's push settings in step with the server's list of devices, for both GCM and
 * C2DM. Each public method makes one server call through PushNotificationMigratorHelper and then
 * changes the stored settings. It ends with sendUpdateUi, which also runs when the server call
 * throws JotServiceException. Listeners therefore get one broadcast per call, and its Status shows
 * whether the server was told.
 */
package com.braletec.ccs.ink;

import android.content.Context;
import android.content.Intent;

import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;

/**
 * Tells the Jot server about this device's push registration and keeps the app's push settings
 * in step. Each call ends with the com.google.ctp.UPDATE_UI broadcast the settings screen waits
 * for: "Status" is STATUS_OK, or STATUS_ERROR when the server could not be told.
 */
public class DeviceRegistrar {

    public static final String UPDATE_UI_ACTION = "com.google.ctp.UPDATE_UI";
    public static final String STATUS_EXTRA = "Status";
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 4;

    /**
     * Keeps the new GCM id, adds the device for GCM on the server and turns GCM push on; a failed
     * call leaves GCM push off.
     */
    public static void registerGcmWithAppServer(Context context, String registrationId) {
        // Stays STATUS_OK unless the server call throws JotServiceException; that is the only
        // exception caught, so other exceptions leave before the broadcast.
        int status = STATUS_OK;
        PushNotificationMigratorHelper.saveGcmPushNotificationRegistrationId(context, registrationId);
        // The id is saved and push turned on before the server is told, so the catch below must
        // undo the setting; the saved id is kept even when the call fails.
        PushNotificationMigratorHelper.turnOnGcmPushNotificationSettings(context);
        try {
            PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToGcmPushNotification(registrationId);
        } catch (JotServiceException e) {
            PushNotificationMigratorHelper.turnOffGcmPushNotificationSettings(context);
            JotLog.d("JotServiceException", e.getMessage());
            status = STATUS_ERROR;
        }
        sendUpdateUi(context, status);
    }

    /**
     * Removes the GCM device on the server, then turns GCM push off and forgets the id.
     */
    public static void unregisterGcmWithAppServer(Context context, String registrationId) {
        int status = STATUS_OK;
        try {
            PushNotificationMigratorHelper.notifyMiddlewareDeviceRemovalFromGcmPushNotification(registrationId);
        } catch (JotServiceException e) {
            JotLog.d("JotServiceException", e.getMessage());
            status = STATUS_ERROR;
        }
        // GCM push is turned off and the id cleared whatever the server answered, so a failed
        // removal still leaves the device unregistered locally while the broadcast reports
        // STATUS_ERROR.
        PushNotificationMigratorHelper.turnOffGcmPushNotificationSettings(context);
        PushNotificationMigratorHelper.clearGcmPushNotificationRegistrationId(context);
        sendUpdateUi(context, status);
    }

    /**
     * Removes the C2DM device on the server and turns C2DM push off.
     */
    public static void unregisterWithServer(Context context, String registrationId) {
        int status = STATUS_OK;
        try {
            PushNotificationMigratorHelper.notifyMiddlewareDeviceRemovalFromCdmPushNotification(registrationId);
        } catch (JotServiceException e) {
            JotLog.d("JotServiceException", e.getMessage());
            status = STATUS_ERROR;
        }
        // C2DM push is turned off even when the removal failed; unlike the GCM path, no
        // registration id is cleared here.
        PushNotificationMigratorHelper.turnOffCdmPushNotificationSettings(context);
        sendUpdateUi(context, status);
    }

    /**
     * One broadcast per call with the status under STATUS_EXTRA; for example, a failed GCM add
     * sends Status 4.
     */
    private static void sendUpdateUi(Context context, int status) {
        Intent updateUi = new Intent(UPDATE_UI_ACTION);
        updateUi.putExtra(STATUS_EXTRA, status);
        context.sendBroadcast(updateUi);
    }
}
