package com.braletec.ccs.ink.activity;

import com.braletec.ccs.ink.ApplicationConfig;
import com.braletec.ccs.ink.ChaseInkApplication;

import java.util.HashMap;

/**
 * Maps the *_URL_INDEX constants to page paths. findUrl appends these paths to the region's base
 * URL.
 */
public class WebPageActivityHelper {
    public static final int PRIVACY_POLICY_URL_INDEX = 0;

    public static final int END_USER_LIC_URL_INDEX = 1;

    public static final int FAQ_URL_INDEX = 2;

    public static final int AO_FAQ_URL_INDEX = 3;

    public static final String PRIVACY_POLICY_URL = "/faq/pp.html";

    public static final String END_USER_LIC_URL = "/faq/eula.html";

    public static final String FAQ_URL = "/faq/qrafaq.html";

    public static final String AO_FAQ_URL = "/faq/qraoafaq.html";

    private HashMap<Integer, String> urlsMap;

    public WebPageActivityHelper() {

        buildActionUrl();
    }

    private void buildActionUrl() {
        urlsMap = new HashMap<>();
        urlsMap.put(PRIVACY_POLICY_URL_INDEX, PRIVACY_POLICY_URL);
        urlsMap.put(END_USER_LIC_URL_INDEX, END_USER_LIC_URL);
        urlsMap.put(FAQ_URL_INDEX, FAQ_URL);
        urlsMap.put(AO_FAQ_URL_INDEX, AO_FAQ_URL);
    }

    /**
     * Builds the full URL for the page registered under the given index.
     *
     * @param index one of the *_URL_INDEX constants
     * @return the base URL of the current region followed by the page path
     */
    public String findUrl(int index) {
        // For FAQ_URL_INDEX (2) this gives the base URL followed by "/faq/qrafaq.html". For an
        // index with no entry, get() returns null, and string concatenation appends it as the text
        // "null".
        return ApplicationConfig.getJotBaseUrl(ChaseInkApplication.getPropertyValue("smb.mw.region"))
                + this.urlsMap.get(index);

    }

    public HashMap<Integer, String> getUrlsMap() {
        return urlsMap;
    }

    /**
     * findUrl reads whatever map is set here, so a replacement map must hold every index that
     * callers pass.
     */
    public void setUrlsMap(HashMap<Integer, String> urlsMap) {
        this.urlsMap = urlsMap;
    }

}
