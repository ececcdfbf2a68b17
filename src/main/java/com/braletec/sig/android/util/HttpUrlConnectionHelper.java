/*
 * Sends HTTP POST and HTTPS GET requests for the app, with certificate pinning on HTTPS. The
 * constructor builds a CertificatePinningManager from three fixed subject-name and pin pairs and
 * takes the cookie manager from the ApplicationInfo. Every sendPost overload ends in
 * newSendPostGeneric, which stores the content type in a field that buildHeaders then reads
 * through getContentType. Responses are read whole by readFully, a 200 restarts the application's
 * timeout counter, 3xx redirects are followed by a recursive call, and POST failures surface as
 * ChaseException, while sendGet returns null on any failure.
 */
package com.braletec.sig.android.util;

import android.os.Build;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.CertificatePinningManager;
import com.braletec.sig.android.service.JPService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpUrlConnectionHelper {

    public static final String GET = "GET";
    public static final String HTTPS = "HTTPS";

    /**
     * Each subject-name key maps to an array of pins in the map the constructor hands to
     * CertificatePinningManager; within this class only the constructor reads these constants.
     */
    protected static final String CHASE_INTERMEDIATE_KEY = "C=US,O=VeriSign, Inc.,OU=VeriSign Trust Network,OU=Terms of use at https://www.verisign.com/rpa (c)10,CN=VeriSign Class 3 International Server CA - G3";
    protected static final String CHASE_INTERMEDIATE_PIN = "c78f60ace58c7171c60303264bef3a9a21adcffbc085eb51d27536e3b407b79d";

    protected static final String CHASE_EV_INTERMEDIATE_KEY = "C=US,O=VeriSign, Inc.,OU=VeriSign Trust Network,OU=Terms of use at https://www.verisign.com/rpa (c)06,CN=VeriSign Class 3 Extended Validation SSL SGC CA";
    protected static final String CHASE_EV_INTERMEDIATE_PIN = "4df5249d1a06f043c517f21f7a37d8f675b608f8aff6fe69dffd563367b4bab8";

    protected static final String CHASE_EV_SYMANTEC_INTERMEDIATE_KEY = "C=US,O=Symantec Corporation,OU=Symantec Trust Network,CN=Symantec Class 3 EV SSL SGC CA - G2";
    protected static final String CHASE_EV_SYMANTEC_INTERMEDIATE_PIN = "46988aeeb05fa7f80cf779290627b695acd47fc51eb0d71327e68be96f90d3a3";

    /**
     * Both defaults go to HttpURLConnection's timeout setters, which take milliseconds, so 20000
     * means twenty seconds.
     */
    public static final int DEFAULT_READ_TIMEOUT = 20000;
    public static final int DEFAULT_CONNECT_TIMEOUT = 20000;

    private final CertificatePinningManager certificatePinningManager;

    private int connectionTimeout;
    private int readTimeout;
    /**
     * Sent as the Honor-Language value only on the Spanish-language path of buildHeaders; the
     * other path always sends "false".
     */
    private boolean honorLanguage = true;
    /**
     * Assigned from the argument at the start of every newSendPostGeneric call, so a value from
     * setContentType reaches the headers only through the overload that passes this field back in;
     * the String overloads pass null and reset it.
     */
    private String contentType;
    private CookieManager cookieManager;
    private ApplicationInfo application;

    public HttpUrlConnectionHelper(ApplicationInfo app) {
        this(app, true, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * app must be non-null, because its cookie manager is read here and its other values are read
     * during later requests.
     */
    public HttpUrlConnectionHelper(ApplicationInfo app, boolean honorLanguage, int connectionTimeout, int readTimeout) {

        Map<String, String[]> pinnedDomains = new HashMap<String, String[]>();
        pinnedDomains.put(CHASE_INTERMEDIATE_KEY, new String[]{CHASE_INTERMEDIATE_PIN});
        pinnedDomains.put(CHASE_EV_INTERMEDIATE_KEY, new String[]{CHASE_EV_INTERMEDIATE_PIN});
        pinnedDomains.put(CHASE_EV_SYMANTEC_INTERMEDIATE_KEY, new String[]{CHASE_EV_SYMANTEC_INTERMEDIATE_PIN});
        certificatePinningManager = new CertificatePinningManager(pinnedDomains);
        this.cookieManager = app.getCookieManager();
        this.application = app;
        this.honorLanguage = honorLanguage;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    public String getContentType() {
        // Falls back to form encoding when the field is null or empty, as after sendPost(url,
        // data), which passes a null content type.
        return StringUtil.isNullOrEmpty(contentType) ? "application/x-www-form-urlencoded" : contentType;
    }

    public String sendPost(String urlString, String postData) throws ChaseException {
        return sendPost(urlString, postData, null);
    }

    public String sendPost(String urlString, Hashtable<String, String> postData) throws ChaseException {
        return sendPost(urlString, convertParamsIntoRequest(postData));
    }

    /**
     * Passes the current contentType field back in so an earlier setContentType value applies, and
     * asString decides whether the HttpResponse holds text or bytes.
     */
    public HttpResponse sendPost(String urlString, Hashtable<String, String> postData, boolean asString) throws ChaseException {
        return newSendPostGeneric(urlString, convertParamsIntoRequest(postData), contentType, asString);
    }

    public String sendPost(String urlString, String postData, String contentType) throws ChaseException {
        HttpResponse resp = newSendPostGeneric(urlString, postData, contentType, true);
        if (resp != null)
            return resp.strResp;
        else
            return null;
    }

    /**
     * Joins key=value pairs in the Hashtable's iteration order and URL-encodes only the values, so
     * {a="1 2"} gives "a=1+2&" with a trailing ampersand and an empty table gives "".
     */
    public static String convertParamsIntoRequest(Hashtable<String, String> postData) {
        Set<Map.Entry<String, String>> entries = postData.entrySet();
        Iterator<Map.Entry<String, String>> iter = entries.iterator();

        StringBuilder postRequest = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {

                postRequest.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // This should never happen.
                JPLog.e(String.format("Request parameter could not be URL encoded: %s", value), e);
            }
        }

        return postRequest.toString();
    }

    public HttpResponse newSendPostGeneric(String urlString, String postData, String contentType, boolean returnString)
            throws ChaseException {

        HttpURLConnection conn = null;
        // Stored first so that buildHeaders, reading it through getContentType, sends this call's
        // content type.
        this.contentType = contentType;

        try {
            URL url = new URL(urlString);

            // The protocol match ignores case; HTTPS URLs get their connection from the pinning
            // manager and any other protocol gets a plain connection.
            if (HTTPS.equalsIgnoreCase(url.getProtocol())) {
                conn = certificatePinningManager.getPinnedHttpsUrlConnection(urlString);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectionTimeout);

            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Redirects are handled by hand below, so the HTTPS check can run and the POST body
            // can be sent again.
            conn.setInstanceFollowRedirects(false);

            // Headers have to be added before getOutputStream, because request properties cannot
            // be changed once the connection is open.
            buildHeaders(conn);

            JPLog.d("URL: %s", urlString);
            JPLog.d("Post length: %d", postData == null ? 0 : postData.length());

            // Getting the output stream opens the connection, and the body is encoded as UTF-8.
            BufferedOutputStream bos = new BufferedOutputStream(conn.getOutputStream());
            BufferedWriter pw = new BufferedWriter(new OutputStreamWriter(bos, "UTF-8"));
            pw.write(postData);
            pw.flush();
            pw.close();
            bos.close();

            // The connection is already open from getOutputStream, so HttpURLConnection ignores
            // this call and the response is read at getResponseCode.
            conn.connect();
            // Only logs the name, domain and expiry of each cookie in the store; it sets nothing
            // on the connection.
            logCookies();

            int responseCode = conn.getResponseCode();
            // A 403 is treated as a failed cross-site request forgery token check and its body is
            // not read.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                JPLog.d("Request denied, received HTTP_FORBIDDEN");
                throw new JPService.CrossSiteRequestForgeryTokenFailureException();
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                HttpResponse resp = readFully(is, returnString);

                // Header fields come from the connection, which stays usable until the disconnect
                // in the finally block.
                resp.setHeader(conn.getHeaderFields());

                if (resp.byteResp != null)
                    JPLog.d("Returning value length: %d", resp.byteResp.length);
                if (resp.strResp != null)
                    JPLog.d("Returning value(len=%d) : %s", resp.strResp.length(), resp.strResp);
                // Only a 200 response restarts the application's timeout counter.
                application.restartTimeoutCounter();
                return resp;

            }
            // Redirects (3xx)
            else if (responseCode >= 300 && responseCode <= 399) {
                String location = conn.getHeaderField("location");

                JPLog.d("Status Line Code identified as redirect with header location == %s", location);
                if (location == null) {
                    throw new ChaseException(ChaseException.SEVERITY_FATAL, "Redirect without a location header in newSendPostGeneric");
                }
                // The Location is resolved against the current URL. A redirect that leaves HTTPS is
                // refused.
                URL target = new URL(url, location);
                if (HTTPS.equalsIgnoreCase(url.getProtocol())
                        && !HTTPS.equalsIgnoreCase(target.getProtocol())) {
                    throw new ChaseException(ChaseException.SEVERITY_FATAL, "Redirect from HTTPS to a non-HTTPS location not followed in newSendPostGeneric");
                }
                // The same body and content type are posted to the new location, and this
                // connection is disconnected only after the nested call returns.
                return newSendPostGeneric(target.toString(), postData, contentType, returnString);
            } else {
                // Any other status has its error body read as text into the message of a fatal
                // ChaseException.
                InputStream errorStream = conn.getErrorStream();
                HttpResponse response = readFully(errorStream, true);
                // This ChaseException, like the two raised for redirects above, is caught by the
                // final catch below and reaches the caller as the inner exception of another
                // ChaseException.
                throw new ChaseException(ChaseException.SEVERITY_FATAL, "Request Failed in newSendPostGeneric:" + response.strResp);
            }

        } catch (MalformedURLException e) {
            JPLog.e("Malformed URl exception in newSendPostGeneric", e);
            throw new PinningException(ChaseException.SEVERITY_FATAL, e, "MalformedUrl Exception in newSendPostGeneric");
        } catch (NoSuchAlgorithmException e) {
            JPLog.e("No Such Algorithm exception in newSendPostGeneric", e);
            throw new PinningException(ChaseException.SEVERITY_FATAL, e, "NoSuchAlgorithm in newSendPostGeneric");
        } catch (KeyManagementException e) {
            JPLog.e("Key Management exception in newSendPostGeneric", e);
            throw new PinningException(ChaseException.SEVERITY_FATAL, e, "KeyManagement Exception in newSendPostGeneric");
        } catch (IOException e) {
            JPLog.e("IO exception in newSendPostGeneric", e);
            // An IOException whose cause is a CertificateException is reported as a
            // PinningException, apart from other I/O failures.
            if (e.getCause() instanceof CertificateException) {
                throw new PinningException(ChaseException.SEVERITY_FATAL, e, "IO Exception caused by Certificate Exception in newSendPostGeneric");
            } else {
                throw new ChaseException(ChaseException.SEVERITY_FATAL, e, "IO Exception in newSendPostGeneric");
            }
        } catch (Exception e) {
            throw new ChaseException(ChaseException.SEVERITY_FATAL, e, "Failed to send request in newSendPostGeneric");
        } finally {
            // conn is still null when the URL or the pinning manager fails before a connection
            // exists.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void logCookies() {
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            JPLog.d(String.format("HttpUrl Cookie: name=%s, domain=%s, hasExpired=%s", cookie.getName(),
                    cookie.getDomain(), cookie.hasExpired()));
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks into memory and then closes it; a null
     * stream gives a null result, and text is decoded with the platform default charset by
     * ByteArrayOutputStream.toString().
     */
    public static HttpResponse readFully(InputStream inputStream, boolean returnString) throws IOException {
        HttpResponse resp = null;
        if (inputStream != null) {
            BufferedInputStream bInputStream = null;
            try {
                bInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int aRead = 0;
                // read returns -1 at end of stream, which ends the loop, while a zero-byte read
                // just continues.
                while ((aRead = bInputStream.read(buff)) >= 0) {
                    baos.write(buff, 0, aRead);
                }

                if (returnString) {
                    resp = new HttpResponse(baos.toString());
                } else {
                    resp = new HttpResponse(baos.toByteArray());
                }

            } finally {
                if (bInputStream != null) {
                    bInputStream.close();
                }
            }
        }
        return resp;

    }

    private void buildHeaders(HttpURLConnection conn) {
        // The User-Agent carries the OS release, the native id and the install date in the form
        // "Android-Version <release>:UDID-<id> :OriginalInstallDate-<date>".
        String originalInstallDateAsStringForAnalytics = application.getAppInstallDateAsString();
        String deviceOS = Build.VERSION.RELEASE;
        String udid = application.getOrGenerateNativeId();

        conn.addRequestProperty("User-Agent",
                String.format("Android-Version %s:UDID-%s :OriginalInstallDate-%s", deviceOS, udid, originalInstallDateAsStringForAnalytics));
        conn.addRequestProperty("channel-id", application.getChannelId());
        conn.addRequestProperty("Accept", "*/*");
        conn.addRequestProperty("Content-Type", getContentType());
        conn.addRequestProperty("Cache-Control", "no-cache");

        // Spanish headers are sent only when the channel id is not "PBD" in any case and the
        // device's default language is Spanish, and only in that branch does Honor-Language follow
        // the honorLanguage field.
        if (!application.getChannelId().equalsIgnoreCase("PBD") && Locale.getDefault().getLanguage().equalsIgnoreCase("ES")) {
            conn.addRequestProperty("Accept-Language", "es, en-us;q=0.8, en;q=0.7");
            conn.addRequestProperty("Honor-Language", Boolean.toString(honorLanguage));
        } else {
            conn.addRequestProperty("Accept-Language", "en-us");
            conn.addRequestProperty("Honor-Language", "false");
        }

        logHeaders(conn);
    }

    private void logHeaders(HttpURLConnection conn) {
        Map<String, List<String>> requestProperties = conn.getRequestProperties();
        for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
            for (String value : entry.getValue()) {
                JPLog.d("HttpUrlConnection Adding header: %s=%s", entry.getKey(), value);
            }
        }
    }

    /**
     * Removes every cookie from the store obtained from the ApplicationInfo, so later requests
     * through that cookie manager carry none of them.
     */
    public void clearSessionCookies() {
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Always opens the connection through the pinning manager, sets only the caller's headers and
     * none from buildHeaders, and applies no timeouts; it returns null for any non-200 status or
     * exception, and logs only the exception case.
     */
    public HttpResponse sendGet(String urlGet, HashMap<String, String> headers, boolean returnString) {

        HttpResponse retVal = null;
        HttpsURLConnection conn = null;

        try {
            conn = certificatePinningManager.getPinnedHttpsUrlConnection(urlGet);
            conn.setRequestMethod(GET);
            if (headers != null) {
                buildHeaders(conn, headers);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {

            } else {
                InputStream is = conn.getInputStream();
                retVal = readFully(is, returnString);
                // As with POST, a 200 response restarts the application's timeout counter.
                application.restartTimeoutCounter();

            }
        } catch (Exception e) {
            JPLog.e("Failed to get Https connection for get");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return retVal;
    }

    /**
     * Adds each map entry as a request property; addRequestProperty keeps any earlier values for
     * the same key.
     */
    private void buildHeaders(HttpsURLConnection conn, HashMap<String, String> headers) {
        Set<Map.Entry<String, String>> set = headers.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }

    }

    /**
     * newSendPostGeneric reads this for every new connection, but sendGet never uses it.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
