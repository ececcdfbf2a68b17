/*
 * Decides whether a device still on CDM push notifications must be moved to GCM and, if so, starts
 * that move. silentlyUpgradeFromCdmToGcmPushNotifications does nothing once the conversion flag is
 * set; otherwise it reads both the server-side and the preference-side flag, and if either is true
 * it calls turnOnAoPushNotificationSettings and runs this task, whose doInBackground unregisters
 * from CdmPushNotifications. GCM registration is a separate call,
 * registerWithGcmPushNotifications, which keeps the RegisterWithGcmTask in a static field that
 * onPostExecute reads only for logging.
 */
package com.braletec.google.android.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;

import unnamed.CdmPushNotifications;

public class SilentlyUpgradeFromCdmToGcmPushNotificationsTask extends AsyncTask<Context, String, String> implements GenConst {
    private Context context;
    /**
     * Shared by all instances; while registerWithGcmPushNotifications has not run it stays null
     * and onPostExecute logs an empty string.
     */
    private static RegisterWithGcmTask registerWithGcmTask;

    public static boolean silentlyUpgradeFromCdmToGcmPushNotifications(Context context) {

        boolean upgradeRegistrationNeeded = false;

        boolean hasConvertedFromCdmToGcmPushNotifications = PushNotificationMigratorHelper.hasConvertedFromCdmToGcmPushNotifications(context);

        if (!hasConvertedFromCdmToGcmPushNotifications) {
            boolean isUsingCdmPushNotificationsFromServer = PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromServer(context);
            boolean isUsingCdmPushNotificationsFromPrefs = PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromPrefs(context);

            upgradeRegistrationNeeded =     isUsingCdmPushNotificationsFromServer ||
                    isUsingCdmPushNotificationsFromPrefs ;

            if (upgradeRegistrationNeeded) {
                PushNotificationMigratorHelper.turnOnAoPushNotificationSettings(context);
                new SilentlyUpgradeFromCdmToGcmPushNotificationsTask().execute(context, context, context);
            }
        }


        // False both when the conversion already happened and when neither flag calls for it.
        return upgradeRegistrationNeeded;
    }

    @Override
    protected String doInBackground(Context... params) {
        String result = "";

        context = params[0];
        SilentlyUpgradeFromCdmToGcmPushNotificationsTask.unregisterWithCdmPushNotifications(context);

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Log.i("GCM_REGISTRATION", values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("GCM_REGISTRATION", (registerWithGcmTask != null) ? registerWithGcmTask.getRegistrationId() : "");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public static void unregisterWithCdmPushNotifications(Context context) {
        CdmPushNotifications.unregister(context);
    }

    public static void registerWithGcmPushNotifications(Context context) {
        registerWithGcmTask = RegisterWithGcmTask.registerWithGcm(context);
    }
}
