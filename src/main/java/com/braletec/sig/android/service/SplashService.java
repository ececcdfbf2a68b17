/*
 * Asks the splash endpoint which features are blocked and returns the result as a SplashResponse.
 * Errors inside the try block are put on the response.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

import java.util.Hashtable;

public class SplashService extends JPService {

	public SplashService(Context applicationContext, ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	public SplashResponse splashCheck() {
		SplashResponse response = new SplashResponse();

		try {
			// Unlike the gateway calls, this URL is the locale's host joined directly to the
			// splash path, with no separator added.
			String urlString = String.format("%s%s", getGWOHostForLocale(),
					getServiceURL("path_splash"));
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

			response = post(getAppInfo(), urlString, parameters, response.getClass());
		} catch (Exception e) {
			response.addGenericFatalError(e, "Failed to check for splash", getApplicationContext(), getAppInfo());
		}

		return response;
	}
}
