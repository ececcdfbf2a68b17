/*
 * Declares what the app must expose to shared library code: channel and version details, the
 * environment and its host name, user-facing error messages, the current session, the two session
 * timer tasks, a cookie manager, and device identifiers. A request hook lets the app adjust
 * request parameters for a URL before they are used.
 */
package com.braletec.android.mobilecorelib.util;

import android.app.Application;

import com.braletec.sig.android.domain.InAuthScore;
import com.braletec.sig.android.domain.Session;

import java.net.CookieManager;
import java.util.Date;
import java.util.Hashtable;

public interface ApplicationInfo {
	public static final String CHASE_APP = "Chase";

	String getChannelId();

	boolean isDebugEnabled();

	String getAppSource();

	String getAppVersion();

	String getSaneAppVersion();

	String getErrorNoAccountsMessage();

	Date getAppInstallDate();

	String getAppInstallDateAsString();

	String getEnvironment();

	String getEnvironmentHostName();

	Application getApplication();

	InAuthScore getInAuthScore();

	void setSession(Session session);

	Session getSession();

	ISessionManagementTask getSessionManagementTask();

	ISessionManagementTask getAccountPreviewTimerTask();

	void restartTimeoutCounter();

	CookieManager getCookieManager();

	String getISO3Locale();

	String getErrorStringUnableToConnect();

	String getLogOnAccountLockedMessage();

	String getLogOnUnavailableMessage();

	void preProcessRequestParameters(String url,
			Hashtable<String, String> requestParameters);

	/**
	 * BaseApplication returns the stored auth device id when one exists and otherwise falls back
	 * to the native id.
	 */
	String getAuthDeviceIdOrNativeId();

	String getAuthDeviceId();

	String getOrGenerateNativeId();
}
