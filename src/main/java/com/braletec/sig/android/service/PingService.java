package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.JPLog;

import java.util.Hashtable;

/**
 * Fire-and-forget post. The result and any failure are only logged.
 */
public class PingService extends JPService {

	public PingService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	/**
	 * Passed to getGatewayServiceURL, as the path keys are in the other services.
	 */
	private String serviceUrl;
	/**
	 * Empty unless the four-argument constructor is used.
	 */
	private Hashtable<String, String> requestParams = new Hashtable<String, String>();

	/**
	 * Sets the Service URL
	 * 
	 */
	public void setServiceUrl(String url) {
		serviceUrl = url;
	}

	/**
	 * Creates a new PingService.
	 * 
	 * @param context
	 *            the Android application's context
	 * @param serviceUrl
	 *            target url to ping.
	 */
	public PingService(Context context, ApplicationInfo appInfo, String serviceUrl) {
		this(context,appInfo);
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Creates a new PingService.
	 * 
	 * @param context
	 *            the Android application's context
	 * @param serviceUrl
	 *            target url to ping
	 * @param requestParams
	 *            parameters passed to method
	 */
	public PingService(Context context, ApplicationInfo appInfo, String serviceUrl, Hashtable<String, String> requestParams) {
		this(context, appInfo);
		this.serviceUrl = serviceUrl;
		this.requestParams = requestParams;
	}

	/**
	 * Posts the request parameters to the service URL and logs the result.
	 */
	public void pingWithParameters() {

		try {
			// Any exception is caught and logged, so callers cannot tell whether the ping
			// succeeded.
			String pingResult = post(getAppInfo(), getGatewayServiceURL(serviceUrl), requestParams);

			JPLog.d("This is the response from the Ping Service...  " + pingResult);

		} catch (Exception e) {
			JPLog.d("Error has occurred in the Ping Service...  \n" + e.getMessage());
			JPLog.e(e);
		}

		return;
	}

}
