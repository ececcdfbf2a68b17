package com.braletec.sig.android.service;

import android.content.Context;
import android.os.Build;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;
import com.braletec.android.mobilecorelib.util.properties.UrlProperties;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.HttpResponse;
import com.braletec.sig.android.util.HttpUrlConnectionHelper;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.Json;
import com.braletec.sig.android.util.StringUtil;

import java.net.HttpCookie;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for all service classes. Exposes JP service gateways and provides methods for issuing REST calls to them.
 */
public class JPService {
    public static final String JSON_REQUEST = "jsonRequest";

    protected final Context context;

    protected final ApplicationInfo appInfo;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public Context getApplicationContext() {
        return context;
    }

    public JPService(final Context context, ApplicationInfo appInfo) {

        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Returns the gateway URL for the given service endpoint.
     */
    public String getGatewayServiceURL(String serviceURL) {
        // Resolves serviceURL through UrlProperties before appending it to the gwo host. The
        // static overload below appends serviceURL exactly as given.
        return ApplicationProperties.getInstance(context).getEnvironmentConfigValue(appInfo, "gwo") + getServiceURL(serviceURL);
    }

    /**
     * Returns the CQ5 URL for the given service endpoint.
     */
    public String getContentUrl(String serviceURL) {
        return ApplicationProperties.getInstance(context).getEnvironmentConfigValue(appInfo, "cq5") + getServiceURL(serviceURL);
    }

    public static String getGatewayServiceURL(ApplicationInfo appInfo, final Context context, String serviceURL) {
        return String.format("%s%s", ApplicationProperties.getInstance(context).getEnvironmentConfigValue(appInfo, "gwo"), serviceURL);
    }

    public String getServiceURL(String serviceURL) {
        UrlProperties urlProperties = UrlProperties.getInstance(context);
        return urlProperties.getBaseUrl(serviceURL);
    }

    /**
     * key selects the host from the environment config. env is resolved through getBaseUrl and
     * becomes the path.
     */
    public String getServerURL(String key, String env) {
        ApplicationProperties appProperties = ApplicationProperties.getInstance(context);
        UrlProperties properties = UrlProperties.getInstance(context);
        return String.format("%s%s", appProperties.getEnvironmentConfigValue(appInfo, key), properties.getBaseUrl(env));
    }


    private static Hashtable<String, String> getBaseStandardParameters(ApplicationInfo appInfo) {
        Hashtable<String, String> standardParameters = new Hashtable<String, String>();
        standardParameters.put("deviceVersion", Build.VERSION.RELEASE);
        standardParameters.put("deviceType", Build.MODEL);
        standardParameters.put("deviceTimeStamp", StringUtil.formatDateIntoUglyGWSFormat(new Date()));
        standardParameters.put("deviceAppVersion", appInfo.getSaneAppVersion());
        standardParameters.put("deviceId", appInfo.getAuthDeviceIdOrNativeId());
        standardParameters.put("deviceOS", Build.VERSION.RELEASE);
        standardParameters.put("type", "json");
        standardParameters.put("version", "1");
        standardParameters.put("cache", "true");
        standardParameters.put("applId", "GATEWAY");
        standardParameters.put("channelId", appInfo.getChannelId());
        if (appInfo.getSession().getAuthentication() != null) {
            // Hashtable rejects null values, so a missing user id is sent as an empty string.
            // Without authentication the userId key is left out entirely.
            standardParameters.put("userId", appInfo.getSession().getAuthentication().getUserId() != null ? appInfo.getSession().getAuthentication().getUserId() : "");
        }
        return standardParameters;
    }

    /**
     * Hashtable.put throws on a null value, so null params are skipped rather than sent.
     */
    public void addParamIfNotNull(final Hashtable<String, String> params, final String key, final String param) {
        if (param != null) {
            params.put(key, param);
        }
    }

    /**
     * Shortcut for converting a JSON string into an object.
     *
     * @param json      The JSON string.
     * @param valueType The class of the object that the JSON should be deserialized into.
     * @param <T>       The type that the JSON should be deserialized into.
     */
    public static <T> T fromJson(final String json, final Class<T> valueType) {
        return Json.fromJson(json, valueType);
    }

    /**
     * Shortcut for converting an object into a JSON string.
     */
    public static String toJson(final Object object) {
        return Json.toJson(object);
    }

    /**
     * POSTs the given parameters to the given service.
     */
    protected static String post(final ApplicationInfo appInfo, String serviceURL, final Map<String, String> params)
            throws ChaseException {
        // -1 for both timeouts keeps the helper's defaults.
        return post(appInfo, serviceURL, params, -1, -1);
    }

    /**
     * POSTs the given parameters to the given service.
     *
     * @param connectTimeout Connection timeout. Use a non-positive number to use the default.
     * @param readTimeout    Read timeout. Use a non-positive number to use the default.
     */
    protected static String post(final ApplicationInfo appInfo, String serviceURL, final Map<String, String> params, int connectTimeout, int readTimeout)
            throws ChaseException {

        HttpUrlConnectionHelper helper = new HttpUrlConnectionHelper(appInfo);
        // Only positive values override. Zero and negative values keep the helper default.
        if (readTimeout > 0) {
            helper.setReadTimeout(readTimeout);
        }
        if (connectTimeout > 0) {
            helper.setConnectionTimeout(connectTimeout);
        }

        // add standard params
        Hashtable<String, String> allParams = getStandardParameters(appInfo);
        // Standard params go in first, so a caller's entry with the same key replaces the standard
        // one. Caller params must hold no null keys or values, since Hashtable rejects them.
        allParams.putAll(params);

        String response = helper.sendPost(serviceURL, allParams);
        JPLog.d("Service HTTP Response: %s", response);
        // A null body becomes a fatal ChaseException, so callers never get null back.
        if (response == null) {
            throw new ChaseException(ChaseException.SEVERITY_FATAL, String.format("Did not recieve JSON response from %s", serviceURL));
        }
        return response;
    }

    /**
     * Same flow as the overload above, but passes the gzip flag through and returns the
     * HttpResponse instead of the body string.
     */
    protected static HttpResponse post(final ApplicationInfo appInfo, String serviceURL, final Map<String, String> params, boolean gzip, int connectTimeout, int readTimeout)
            throws ChaseException {

        HttpUrlConnectionHelper helper = new HttpUrlConnectionHelper(appInfo);
        if (readTimeout > 0) {
            helper.setReadTimeout(readTimeout);
        }
        if (connectTimeout > 0) {
            helper.setConnectionTimeout(connectTimeout);
        }

        // add standard params
        Hashtable<String, String> allParams = getStandardParameters(appInfo);
        allParams.putAll(params);

        HttpResponse response = helper.sendPost(serviceURL, allParams, gzip);
        JPLog.d("Service HTTP Response: %s", response);
        if (response == null) {
            throw new ChaseException(ChaseException.SEVERITY_FATAL, String.format("Did not recieve JSON response from %s", serviceURL));
        }
        return response;
    }

    /**
     * Issues a POST to the given service URL with the given parameters and standard parameters. Converts the JSON
     * response to an object of the given class.
     *
     * @param service   The service URL used to get the JSON response.
     * @param params    Parameters to be passed to the service.
     * @param valueType The class of the object the JSON response should become.
     * @param <T>       The type that the JSON should be deserialized into.
     */
    protected <T> T post(ApplicationInfo appInfo, String service, final Hashtable<String, String> params, final Class<T> valueType) throws ChaseException {
        // Runs on the caller's params before the standard parameters are merged in by post, so it
        // never sees deviceId, csrfToken or the other standard keys.
        appInfo.preProcessRequestParameters(service, params);

        return fromJson(post(appInfo, service, params), valueType);
    }

    /**
     * Returns a map containing our http headers required for chart.
     */
    public static HashMap<String, String> getChartHeaders() {
        // Builds a new map on each call, so a caller can add headers without affecting other
        // callers.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("User-Agent", "plop");
        hashMap.put("http_referrer", "mobilebanking.braletec.com");
        return hashMap;
    }

    /**
     * Returns the standard parameters, including the CSRF token if one is in the cookie store.
     */
    public static Hashtable<String, String> getStandardParameters(ApplicationInfo appInfo) {
        // Only whether a token exists is logged, not its value. A missing cookie or a blank value
        // means no csrfToken key is sent.
        String tokenValue = getTokenValueFromCookieStore(appInfo);
        JPLog.d("csrf token present = '%s'", StringUtil.isNotBlank(tokenValue));

        Hashtable<String, String> params = getBaseStandardParameters(appInfo);
        if (StringUtil.isNotBlank(tokenValue)) {
            params.put("csrfToken", tokenValue);
        }
        return params;
    }

    private static String getTokenValueFromCookieStore(ApplicationInfo appInfo) {
        // look through the cookie store for the cookie
        for (HttpCookie cookie : appInfo.getCookieManager().getCookieStore().getCookies()) {
            // The name match is exact and case-sensitive, and the first matching cookie wins.
            if (cookie.getName().equals("csrfTokenCookie")) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * Checks the current locale to make sure we are using the chosen locale's host if there is one.
     * Else it will fall back to the default host
     */
    public String getGWOHostForLocale() {
        return getGWOHostForLocale(true);
    }

    public String getGWOHostForLocale(boolean checkCurrentLocale) {
        String service;
        // get current env host
        service = ApplicationProperties.getInstance(context).getEnvironmentConfigValue(appInfo, "gwo");

        // The language check ignores case, so any Spanish locale, whatever its region, uses the
        // espanol_gwo host. Passing false always returns the gwo host.
        if (checkCurrentLocale && Locale.getDefault().getLanguage().equalsIgnoreCase("ES")) {
            // get es host
            String spanishHost = ApplicationProperties.getInstance(context).getEnvironmentConfigValue(appInfo, "espanol_gwo");
            service = spanishHost; // we will use this host for this request
        }
        return service;
    }

    public static class CrossSiteRequestForgeryTokenFailureException extends ChaseException {
        public CrossSiteRequestForgeryTokenFailureException() {
            super(new Exception("Forbidden HTTP response received"), "");
        }
    }
}
