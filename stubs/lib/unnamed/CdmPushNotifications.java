/*
 * Stand-in for the C2DM/GCM client library's registration calls, with the push service's side
 * kept in this process; the real library is not served by any registry. register hands out the
 * app's registration id and unregister drops it; both answer the way the push service does, with
 * a com.google.android.c2dm.intent.REGISTRATION intent to the app's receiver ("registration_id"
 * or "unregistered" extra). clearRegistrationId forgets the C2DM id the client keeps under
 * "dm_registration" in the "com.google.android.c2dm" preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * register ignores senderId and broadcasts its answer at once from this process, while the real
 * service registers for that sender and answers later.
 */
public class CdmPushNotifications {

    public static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";

    /** The registration id the push service has handed out to this app, null when none. */
    private static String registrationId;

    /**
     * Hands out the app's registration id (the same one until it is unregistered) and returns it.
     */
    public static synchronized String register(Context context, String senderId) {
        if (registrationId == null) {
            registrationId = "regid-" + UUID.randomUUID();
        }
        answer(context, "registration_id", registrationId);
        return registrationId;
    }

    public static synchronized void unregister(Context context) {
        registrationId = null;
        answer(context, "unregistered", context.getPackageName());
    }

    public static void clearRegistrationId(Context context) {
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .remove("dm_registration").commit();
    }

    private static void answer(Context context, String key, String value) {
        Intent intent = new Intent(REGISTRATION_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
