/*
 * Stand-in for the crash reporter's handler (BugSense), as GenUtil and util.BugSenseLog call it;
 * the reporter's SDK is not served by any registry. Every call does nothing: no session is opened
 * and nothing is reported anywhere.
 */
package unnamed;

import android.content.Context;

/**
 * Every method ignores its arguments and returns at once, so callers run with no crash reporting
 * set up.
 */
public class BugSenseStarter {

    /** Starts a crash reporting session for the given API key. */
    public static void initAndStartSession(Context context, String apiKey) {
    }

    /** Sets how many log lines, filtered by the given tag expression, go with a report. */
    public static void setLogLines(int lines, String filter) {
    }

    /** Ends the crash reporting session. */
    public static void endSession(Context context) {
    }

    /** Names the user that reports are filed under. */
    public static void setUserId(String userId) {
    }

    /** Reports a message with an optional extra text. */
    public static void log(String message, String extra) {
    }

    /** Reports a handled exception with a message and extra text. */
    public static void log(String message, String extra, Exception exception) {
    }
}
