/*
 * Keeps the session deadline on the shared application object: start replaces any earlier deadline
 * with a fresh one and cancel removes it, so the code that compares against it sees only the
 * latest call.
 */
package com.braletec.ccs.ink.service;

import android.content.Context;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.util.GenConst;

import java.util.Calendar;

/**
 * Session timeout of the screens that are left in the background: start sets the moment the
 * session ends (now plus the session.timeout property, in seconds), cancel clears it.
 */
public class TimeOut {

    public static void start(Context context) {
        Calendar timeOut = Calendar.getInstance();
        // The property must be an integer count of seconds, otherwise parseInt throws; "900" puts
        // the deadline fifteen minutes from now.
        timeOut.add(Calendar.SECOND,
                Integer.parseInt(ChaseInkApplication.getPropertyValue(GenConst.SESSION_TIMEOUT)));
        ChaseInkApplication.getCurrent().setTimeOut(timeOut);
    }

    public static void cancel(Context context) {
        // A null deadline means no timeout is pending.
        ChaseInkApplication.getCurrent().setTimeOut(null);
    }
}
