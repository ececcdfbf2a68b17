/*
 * Gate called at the start of a screen's onCreate. When no customer is logged in, it replaces the
 * screen with LoginActivity, and the caller must return at once when it gets true.
 */
package com.braletec.ccs.ink;

import android.app.Activity;
import android.content.Intent;

import com.braletec.ccs.ink.activity.LoginActivity;

/**
 * Keeps logged-out users off the screens that need a session.
 */
public class LoginHelper {

    /**
     * Sends a user who is not logged in to the login screen and closes the calling screen.
     *
     * @return true when the user was sent to the login screen; the caller then sets up nothing
     */
    public static boolean redirectUserToLoginScreen(Activity activity) {
        if (ChaseInkApplication.isCustomerLoggedIn()) {
            return false;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP drops the screens above an existing LoginActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
