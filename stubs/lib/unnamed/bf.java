/*
 * Stand-in for the C2DM client library's registration calls under their shortened names; the
 * real library is not served by any registry. b = unregister, c = forget the kept C2DM id; both
 * are CdmPushNotifications' calls.
 */
package unnamed;

import android.content.Context;

public class bf extends CdmPushNotifications {

    public static void b(Context context) {
        unregister(context);
    }

    public static void c(Context context) {
        clearRegistrationId(context);
    }
}
