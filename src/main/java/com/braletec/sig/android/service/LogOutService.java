/*
 * Sends a log-off request carrying the session's user id to the gateway. Any failure, including a
 * missing session, is only logged, and the caller gets no result in either case.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;

import java.util.Hashtable;

public class LogOutService extends JPService{

	public LogOutService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public void logOut(){
		try{
			String serviceURL = getGatewayServiceURL("path_log_off");

			Hashtable<String, String> parameters =  getStandardParameters(getAppInfo());
			parameters.put("userId", getAppInfo().getSession().getAuthentication().getUserId());

			// The reply is not read; logOut returns normally whether or not the gateway accepted
			// the request.
			JSONClient.connect(getAppInfo(), serviceURL, parameters, 3000, 2000);
		} catch (Exception e) {
			JPLog.e( "Logging out has failed");
		}

	}

}
