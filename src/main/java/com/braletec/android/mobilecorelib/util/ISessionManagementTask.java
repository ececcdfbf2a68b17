/*
 * Contract for a session timer that can be restarted or interrupted.
 */
package com.braletec.android.mobilecorelib.util;

public interface ISessionManagementTask {
	public void restartTimeoutCounter();

	public void interrupt();
}
