/*
 * Fetches list content from the gateway for one or more keys, optionally asking for the frequency
 * list, and returns the parsed ListContentResponse.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class ListContentService extends JPService {

    public ListContentService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }
    
    /**
     * Convenience form that never requests the frequency list.
     */
    public ListContentResponse getList(String... keys) {
    	return getList(false, keys);
    }
    
    public ListContentResponse getList(boolean getFrequencyList, String... keys) {
        ListContentResponse response = new ListContentResponse();
        String servicePath =  getGatewayServiceURL("path_list_content");
        try {
            Hashtable<String, String> attributes = getStandardParameters(getAppInfo());
 
            // All keys go into one listKey parameter, joined by StringUtil.concat with a comma
            // separator.
            attributes.put("listKey", StringUtil.concat(",", keys));
            
            // The frequencyList parameter is only added when requested; passing false leaves it
            // out of the request.
            if (getFrequencyList){
            	attributes.put("frequencyList","true");
            }
            
            // post returns a new response object of this class. If it throws, response still
            // points to the empty one made above, which then receives the fatal error.
            response = post(getAppInfo(), servicePath, attributes, response.getClass());
            
        } catch (Exception e) {
            response.addGenericFatalError(e,
                    "Failed retrieving list content",
                    getApplicationContext(), getAppInfo());
        }

        return response;
    }
}
