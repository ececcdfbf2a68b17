/*
 * Fetches content documents from the gateway by POSTing the standard app parameters to the
 * configured content path, and builds query-string URLs for the same endpoint. Both fetch methods
 * catch every exception: getContent returns a ContentResponse carrying a generic fatal error,
 * while getContentForPath returns null. The locale flag picks the host through
 * getGWOHostForLocale, and the one-argument getContent always asks for the localized host.
 */
package com.braletec.sig.android.service.content;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.service.JPService;

import java.util.Hashtable;

public class ContentService extends JPService {

    public ContentService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    public ContentResponse getContent(String documentId) {
        return getContent(documentId, true);
    }

    /**
     * The parameters go in the query string instead of a POST body. With type T, channel C and
     * document D, the result is host + content path + "?type=T&channelId=C&documentId=D", with
     * each value inserted as it is.
     */
    public String getUrlForContent(String documentId, boolean localized, String type) {
        return getGWOHostForLocale(localized) + getServiceURL("path_content")
                + String.format("?type=%s", type)
                + String.format("&channelId=%s", appInfo.getChannelId())
                + String.format("&documentId=%s", documentId);
    }

    public ContentResponse getContent(String documentId, boolean localized) {
        ContentResponse response = new ContentResponse();
        try {
            String url = String.format("%s%s", getGWOHostForLocale(localized), getServiceURL("path_content"));
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params.put("documentId", documentId);
            // post parses the reply into a new object of ContentResponse's class, replacing the
            // empty one. If post throws, response is still the empty instance created above, and
            // the catch attaches the error to that instance.
            response = post(getAppInfo(), url, params, response.getClass());
        }
        catch (Exception e) {
            response.addGenericFatalError(e, "Failed to retrieve content",
                    getApplicationContext(), getAppInfo());
        }
        return response;
    }

    public String getContentForPath(String path) {
        return getContentForPath(path, -1, -1);
    }

    public String getContentForPath(String path, int connectTimeout, int socketTimeout) {
        ContentResponse response = new ContentResponse();
        // This stays null unless post returns normally, so a null result means the request failed
        // or post itself returned null.
        String content = null;
        try {
            String url = getContentUrl(path);
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            content = post(getAppInfo(), url, params, connectTimeout, socketTimeout);
        }
        catch (Exception e) {
            response.addGenericFatalError(e, "Failed to retrieve content",
                    getApplicationContext(), getAppInfo());
        }

        return content;
    }
}
