/*
 * Gets a GCM registration id, reusing one saved through PushNotificationMigratorHelper or else
 * registering in the background. registerWithGcm returns the task at once; with a saved id the
 * task only holds that id and is never executed. Otherwise doInBackground calls
 * GcmMessaging.register with the sender id from GenUtil, and onPostExecute, on the UI thread,
 * saves the id and marks the CDM-to-GCM conversion done. Until then getRegistrationId returns an
 * empty string.
 */
package com.braletec.google.android.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;

import java.io.IOException;

public class RegisterWithGcmTask extends AsyncTask<Context, String, String> implements GenConst {
    private Context context;
    private String registrationId = "";

    public static RegisterWithGcmTask registerWithGcm(Context context) {
        final String gcmRegistrationId = PushNotificationMigratorHelper.getGcmPushNotificationRegistrationId(context);
        RegisterWithGcmTask registerWithGcmTask = new RegisterWithGcmTask();

        if (gcmRegistrationId != null && gcmRegistrationId.length() > 0) {
            registerWithGcmTask.setRegistrationId(gcmRegistrationId);
        } else {
            registerWithGcmTask.execute(context, context, context);
        }
        return registerWithGcmTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared here and set again from the first parameter in doInBackground, which
        // onPostExecute then needs for saving.
        context = null;
    }

    @Override
    protected String doInBackground(Context... params) {
        context = params[0];
        String senderId = findGcmSenderId();
        try {
            registrationId = GcmMessaging.register(context, senderId);
        } catch (IOException ex) {
            JotLog.d("IOException", ex.getMessage());
        }

        return registrationId;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Won't ever be called
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("GCM_REGISTRATION_ID", registrationId);

        // Runs even after an IOException in doInBackground, so an empty id is saved and the
        // conversion is still marked done.
        PushNotificationMigratorHelper.saveGcmPushNotificationRegistrationId(context, registrationId);
        PushNotificationMigratorHelper.saveConvertedFromCdmToGcmPushNotifications(context, true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public String getRegistrationId() {
        return registrationId;
    }

    private String findGcmSenderId() {
        return GenUtil.findGcmSenderId();
    }

    public void setRegistrationId(String gcmRegistrationId) {
        registrationId = gcmRegistrationId;
    }

}
