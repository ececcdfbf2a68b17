package com.braletec.ccs.ink.activity.tasks;

import com.braletec.android.mobilecorelib.util.ISessionManagementTask;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.jot.util.JotLog;

import java.util.Calendar;

/**
 * Polls every 5 s, warns at 235 s idle and logs out at 290 s. With the last request at t=0, the
 * warning comes at the first poll after 235 s and logout at the first poll after 290 s, so each
 * can lag by up to 5 s.
 */
public class SessionManagementTask extends Thread implements ISessionManagementTask {
	/** The string that's the key to retrieve the session timeout bundle */
	public static final String SESSION_TIMED_OUT = "SESSION_TIMED_OUT";
	/**
	 * The amount of idle time, in seconds, before we display a session warning
	 */
	public static final int SESSION_WARN_INTERVAL = 235;
	/**
	 * The amount of idle time, in seconds, before we timeout the session.
	 */
	public static final int SESSION_TIMEOUT = 290;
	/** When was the last thing we did? */
	private static Calendar lastRequestMade;
	/** The time to wait between polling either device or UI threads */
	private static final int WAIT_TIME = 5000;
	/** Our BaseActivity */
	BaseActivity activity;

	public SessionManagementTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (true) {
				/* If we are currently logged in */
				if (ChaseInkApplication.getCurrent().isCustomerLoggedIn() && !this.activity.isFinishing()) {
					/** Current Time */
					Calendar now = Calendar.getInstance();
					if (lastRequestMade == null) {
						// If nothing has started the clock yet, the first poll after login starts
						// it.
						restartTimeoutCounter();
					}
					
					/** Time when we will warn the user he is going to be logged out. */
					Calendar warnTime = (Calendar) lastRequestMade.clone();
					warnTime.add(Calendar.SECOND, SESSION_WARN_INTERVAL);
					
					/** Time when we will actually log the user out. */
					Calendar timeoutTime = (Calendar) lastRequestMade.clone();
					timeoutTime.add(Calendar.SECOND, SESSION_TIMEOUT);
					
					/* if the session is expired. */
					if (now.after(timeoutTime)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.removeDialog(-2);
								activity.logOut(true);
							}
						});
						// Returning ends the thread, so the logout is triggered only once.
						return;
					} 
					
					else if (now.after(warnTime)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The warning is shown on every poll between the two limits until
								// the timeout or a restart.
								activity.showDialog(-2);
							}
						});
					}
				}
				// The thread keeps polling while logged out. Only an interrupt or the timeout ends
				// it.
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				synchronized (this) {
					// An interrupt during wait throws InterruptedException, which ends the loop
					// through the catch.
					wait(WAIT_TIME);
				}
			}
		} catch (InterruptedException e) {
			JotLog.d("Session Management", "Interrupted Exception.");
		}
	}

	@Override
	public void restartTimeoutCounter() {
		// lastRequestMade is static, so a restart from any instance resets the timer for all of
		// them.
		lastRequestMade = Calendar.getInstance();
	}
}
