/*
 * Tests whether Google Play Services can be used on the device by asking PlayServicesHelper for a
 * status code. A non-zero status returns false after either showing the helper's recovery dialog,
 * when the error is user-recoverable, or logging and finishing the activity.
 */
package com.braletec.google.android.gcm;

import android.app.Activity;
import android.util.Log;

import com.braletec.ccs.ink.jot.util.GenConst;

import unnamed.PlayServicesHelper;

public class GooglePlayServicesExistenseChecker implements GenConst {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final boolean checkPlayServices(Activity activity) {
        boolean hasPlayServices = true;

        int status = PlayServicesHelper.getStatus(activity);

        // A status of 0 means Play Services is available
        if (status != 0) {
            if (PlayServicesHelper.isUserRecoverableError(status)) {
                PlayServicesHelper.getErrorDialog(
                        status, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("GooglePlayServicesExistenseChecker", "This device is not supported.");
                activity.finish();
            }
            // Set in both branches, so a caller getting false cannot tell a pending dialog from a
            // finishing activity.
            hasPlayServices = false;
        }
        return hasPlayServices;
    }
}
