/*
 * Fetches the user's quote watch list by posting the standard parameters to the watch-list gateway
 * path, returning errors on the response instead of throwing.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

import java.util.Hashtable;

public class WatchListService extends JPService {
	public WatchListService(Context applicationContext, ApplicationInfo appInfo) {
		
		super(applicationContext, appInfo);
	}
	
    public WatchListResponse getQuotesWatchList() {
        WatchListResponse response = new WatchListResponse();

        try {
        	Hashtable<String,String> parameters = getStandardParameters(getAppInfo());
			String quotesWatchListServiceUrl = getGatewayServiceURL("path_quotes_watchlist") ;
			// post builds a new response that replaces the empty one; if it throws, the error goes
			// on the empty one.
			response = post(getAppInfo(), quotesWatchListServiceUrl, parameters, WatchListResponse.class);
        } catch (Exception ex) {
        	response.addGenericFatalError(ex, "Unexpected error.", getApplicationContext(), getAppInfo());
        }

        return response;
    }

}
