/*
 * Keeps the current session on the application instance, while the two timer tasks sit in static
 * fields so static callers can reach them without an instance. Stopping a task interrupts it and
 * clears the field. Device ids are read from a private preferences file: the auth id is only read
 * here, the native id is created once as a random UUID and saved, and the combined getter prefers
 * the auth id.
 */
package com.braletec.android.mobilecorelib.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.util.JPLog;

import java.util.UUID;

/**
 * Base Application class holding the session, the session timer tasks and the device identifiers.
 */
public abstract class BaseApplication extends Application implements ApplicationInfo {

	public static final String APP_PREFERENCES_FILE = "application.preferences";
	public static final String AUTH_DEVICE_ID = "authDeviceId";
	public static final String DEVICE_ID = "deviceId";

	private static ISessionManagementTask sessionManagementTask; // Thread for tracking inactivity timeouts.
	private static ISessionManagementTask accountPreviewTimerTask;
	private Session session;

	@Override
	public Session getSession() {
		// Never returns null, but with no session set each call builds a new, unstored Session, so
		// changes to it are lost.
		return (session == null) ? new Session() : session;
	}

	@Override
	public void setSession(Session session) {
		this.session = session;
	}

	@Override
	public ISessionManagementTask getSessionManagementTask() {
		return BaseApplication.sessionManagementTask;
	}

	public static ISessionManagementTask getSessionManagementTaskS() {
		return BaseApplication.sessionManagementTask;
	}

	public static void setSessionManagementTask(ISessionManagementTask sessionManagementTask) {
		BaseApplication.sessionManagementTask = sessionManagementTask;
	}

	public static void stopSessionManagementTask() {
		if (sessionManagementTask != null) {
			sessionManagementTask.interrupt();
			// Clearing the field makes a second stop call do nothing and sends later restarts to
			// the error log instead of to an interrupted task.
			sessionManagementTask = null;
		}
	}

	@Override
	public ISessionManagementTask getAccountPreviewTimerTask() {
		return accountPreviewTimerTask;
	}

	public static void setAccountPreviewTimerTask(ISessionManagementTask accountPreviewTimerTask) {
		BaseApplication.accountPreviewTimerTask = accountPreviewTimerTask;
	}

	public static void stopAccountPreviewTimerTask() {
		if (accountPreviewTimerTask != null) {
			accountPreviewTimerTask.interrupt();
			accountPreviewTimerTask = null;
		}
	}

	@Override
	public void restartTimeoutCounter() {
		restartTimeoutCounterS();
	}

	public static void restartTimeoutCounterS() {
		// With no task registered yet, the restart only logs an error and nothing is restarted.
		if (BaseApplication.getSessionManagementTaskS() != null) {
			BaseApplication.getSessionManagementTaskS().restartTimeoutCounter();
		} else {
			JPLog.e("SessionManagementTask was null.  Possibly activity had not started up completely yet?");
		}
	}

	@Override
	public String getAuthDeviceId() {
		return getSharedPreferences().getString(AUTH_DEVICE_ID, null);
	}

	@Override
	public String getOrGenerateNativeId() {
		String nativeId = getSharedPreferences().getString(DEVICE_ID, null);
		if (nativeId == null) {
			nativeId = UUID.randomUUID().toString();
			JPLog.d("Generating new device id %s", nativeId);
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString(DEVICE_ID, nativeId);
			// Saving the id makes later calls return the same value; commit writes synchronously.
			editor.commit();
		}
		return nativeId;
	}

	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(APP_PREFERENCES_FILE, MODE_PRIVATE);
	}

	@Override
	public String getAuthDeviceIdOrNativeId() {
		String deviceId = getAuthDeviceId();
		// Null only when no auth id was ever stored under AUTH_DEVICE_ID.
		if (deviceId == null) {
			deviceId = getOrGenerateNativeId();
		}
		return deviceId;
	}

	public abstract boolean deviceHasCamera();
}
