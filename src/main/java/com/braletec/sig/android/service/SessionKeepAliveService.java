/*
 * Pings the keep-alive endpoint on a background AsyncTask so the server session stays open, then
 * restarts the local session timeout counter. sendRequest returns at once, and the caller neither
 * waits for the outcome nor receives it.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.os.AsyncTask;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.android.mobilecorelib.util.ISessionManagementTask;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.HttpUrlConnectionHelper;
import com.braletec.sig.android.util.JPLog;

import java.util.Hashtable;

public class SessionKeepAliveService extends JPService {

    public SessionKeepAliveService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }
    
    public void sendRequest() {
    	AsyncTask<Object, Integer, Integer> task = new AsyncTask<Object, Integer, Integer>() {
        	
    		@Override
            protected Integer doInBackground(Object... args) {
                String url = null;
                
                try {
                	HttpUrlConnectionHelper connHelper = new HttpUrlConnectionHelper(getAppInfo());
                	
                	// URL path
                	url = getGatewayServiceURL("path_keep_alive");
                	
                	// Request payload
                	Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
                	
                	// Posts the standard parameters. A ChaseException here or later skips the
                	// timer restart and is only logged.
                	String responseString = connHelper.sendPost(url, parameters);
                	
                	// The expected keep-alive response is an empty JSON object.
                	if (!((responseString != null) && (responseString.trim().equals("{}")))) {
                		// An unexpected body is only logged; execution still goes on to restart
                		// the timeout counter.
                		JPLog.e("Keep-alive wasn't the empty JSON we expected.");
                	}
                	
                    ApplicationInfo appInfo = getAppInfo();
                    // Either the app info or its session task may be null, and either case just
                    // skips the restart.
                    if (appInfo != null) {
                        ISessionManagementTask sessionManagementTask = appInfo.getSessionManagementTask();
                        if (sessionManagementTask != null) {
                            sessionManagementTask.restartTimeoutCounter();
                        }
                    }
                } catch (ChaseException e) {
                    JPLog.e("Keep alive call failed.", e);
                }
                
                // Return a dummy result. It's not used, but it is in the <> signature in the caller.
                return 0;
            }            
        };
        // Each call creates and starts a new task, so repeated calls send repeated pings.
        task.execute();
    }
}
