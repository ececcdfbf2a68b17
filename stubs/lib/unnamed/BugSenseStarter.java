/*
 * Stand-in for the crash reporter's session start; the reporter's SDK is not served by any
 * registry. No reports are sent.
 */
package unnamed;

import android.content.Context;

public class BugSenseStarter {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
