package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash reporter's handler (BugSense), as util.BugSenseLog calls it; the real
 * library is served by no registry. Every call does nothing: no session is opened and nothing is
 * reported anywhere.
 */
public final class c {

    private c() {
    }

    /** Starts a crash reporting session for the given API key. */
    public static void a(Context context, String apiKey) {
    }

    /** Sets how many log lines, filtered by the given tag expression, go with a report. */
    public static void a(int lines, String filter) {
    }

    /** Ends the crash reporting session. */
    public static void b(Context context) {
    }

    /** Names the user that reports are filed under. */
    public static void a(String userId) {
    }

    /** Reports a message with an optional extra text. */
    public static void a(String message, String extra) {
    }

    /** Reports a handled exception with a message and extra text. */
    public static void a(String message, String extra, Exception exception) {
    }
}
