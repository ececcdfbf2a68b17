/*
 * Stand-in for Google Play Services' availability check; Play Services is not served by any
 * registry. It reports the services as available (status 0).
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * getStatus always gives 0 whatever the device has, where the real check reports the device's
 * actual state.
 */
public class PlayServicesHelper {

    public static int getStatus(Activity activity) {
        return 0;
    }

    public static boolean isUserRecoverableError(int status) {
        return false;
    }

    public static Dialog getErrorDialog(int status, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services unavailable (" + status + ")")
                .create();
    }
}
