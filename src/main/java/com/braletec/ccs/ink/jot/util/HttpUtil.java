package com.braletec.ccs.ink.jot.util;

import android.os.Build;

import com.braletec.ccs.ink.ChaseInkApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Utility for making HTTP REST calls via Apache Common HTTP Client. Support Json encoded requests and responses.
 *
 */
public class HttpUtil {

	/**
	 * Lazily created on the first getInstance call and then reused.
	 */
	private static HttpUtil httpUtil;

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		if (httpUtil == null) {
			httpUtil = new HttpUtil();
		}
		return httpUtil;
	}

	/**
	 * Builds a string like "Make:<MANUFACTURER>::Model:<MODEL>" from the Build fields.
	 */
	public static String getMakeModel() {
		String makeModel = "Make:" + android.os.Build.MANUFACTURER + "::Model:" + android.os.Build.MODEL;
		JotLog.d("JOTUserAgentNew", makeModel);
		return makeModel;
	}

	/**
	 * Returns a new DefaultHttpClient <br/>
	 * 1. for JOT REST API
	 * 2. with Properties:
	 * <br/>

	 * <br/>- SSL BROWSER_COMPATIBLE_HOSTNAME_VERIFIER
	 *
	 * @param connectionTimeoutInMs specifies: for HttpConnectionParams as stated <br>
	 *                              The default value is zero, that means the timeout is not used
	 *                              Connection timeout is the timeout until a connection with the server is established
	 *                              Socket timeout is the timeout for waiting for data packets
	 *
	 * @return a new HttpClient instance
	 */
	private DefaultHttpClient getHttpClient(int connectionTimeoutInMs) {
		// A new parameter set and client are built on every call, so nothing is shared between
		// requests.
		HttpParams httpParams = new BasicHttpParams();

		//Sets the HTTP protocol version
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		//Sets the content character set to UTF-8
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

		//Disables stale connection checking
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

		//Sets timeout
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeoutInMs);
		// The same value serves as both connect and read timeout: 10000 waits up to 10 s to
		// connect and then up to 10 s between packets, and 0 waits forever.
		HttpConnectionParams.setSoTimeout(httpParams, connectionTimeoutInMs);

		//Sets socket buffer size
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Add Additional Properties
		final X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		// Register Protocol Factories for SSL VERIFIER
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(hostnameVerifier);
		schemeRegistry.register(new Scheme("https", socketFactory, 443));

		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		return client;
	}

	/**
	 * HTTP POST string based on the Content-type received as parameter.
	 ********************* String response**************************
	 * @param constructUrl  to Invoke Service
	 * @param jsonObjectString Json Object String
	 * @param contentType  MediaType
	 * @param connectionTimeoutMs  Http timeout
	 *
	 * @return the response body as a string, or null on failure
	 */
	public String connect(String constructUrl, String jsonObjectString, String contentType, int connectionTimeoutMs) {
		// Returns null on any failure, whether it is a connection error, a protocol error or a
		// missing response entity.
		DefaultHttpClient httpClient = getHttpClient(connectionTimeoutMs);
		HttpPost httpPost = new HttpPost(constructUrl);
		buildHeaders(httpPost);
		// Set after buildHeaders, so the caller's content type replaces any earlier header of the
		// same name.
		httpPost.setHeader("content-type", contentType);
		HttpResponse httpResponse = null;
		String strResult = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The body is always form-encoded as one field named jsonObject, whatever contentType
			// says.
			params.add(new BasicNameValuePair("jsonObject", jsonObjectString));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			JotLog.d("HttpClient=" + httpClient + ":" + constructUrl);

			httpResponse = httpClient.execute(httpPost);
			HttpEntity responseEntity = httpResponse.getEntity();
			// Any status is accepted here, so an error response body comes back the same way as a
			// success body.
			strResult = EntityUtils.toString(responseEntity);
			responseEntity.consumeContent();
			if (httpResponse != null) {
				if (httpResponse.getStatusLine() != null) {
					JotLog.d("JOThttp response code", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
				}
			}

		} catch (UnsupportedEncodingException ex) {
			JotLog.d("JOT.HttpClient=" + ex.getLocalizedMessage());
		} catch (ClientProtocolException ex) {
			JotLog.d("JOT.HttpClient=" + ex.getLocalizedMessage());
		} catch (HttpHostConnectException ex) {
			JotLog.d("JOT.HttpClient=" + ex.getLocalizedMessage());
		} catch (Exception ex) {
			JotLog.d("JOT.HttpClient=" + ex.getLocalizedMessage());
		}
		return strResult;
	}

	/**
	 * HTTP POST string based on the Content-type received as parameter.
	 * Any failure, including a non-200 response code, is passed on to the caller.
	 *
	 * @param constructUrl  to Invoke Service
	 * @param jsonObjectString Json Object String
	 * @param contentType  MediaType
	 * @param sessionToken  unused
	 * @param connectionTimeoutMs  Http timeout
	 *
	 * @return the response body as bytes
	 */
	public byte[] connect(String constructUrl, String jsonObjectString, String contentType, String sessionToken, int connectionTimeoutMs) {
		// Unlike the String overload, every failure is rethrown to the caller, and a null return
		// never happens.
		try {
			DefaultHttpClient httpClient = getHttpClient(connectionTimeoutMs);
			HttpPost httpPost = new HttpPost(constructUrl);
			buildHeaders(httpPost);
			httpPost.setHeader("content-type", contentType);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("jsonObject", jsonObjectString));
			//Add HTTP Post & JSON string data here
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = null;
			Calendar rightNow = Calendar.getInstance();
			try {
				// Resets the session timeout before each request. If the session task is missing,
				// the error is logged and the request still goes out.
				ChaseInkApplication.getCurrent().getSessionManagementTask().restartTimeoutCounter();
			} catch (Exception e) {
				JotLog.d("Jot.SessionMgtTast", "SessionTaskisnull");
			}
			httpResponse = httpClient.execute(httpPost);
			// The timing logs are cumulative: each shows milliseconds since rightNow, not since
			// the previous log.
			JotLog.d("JOT.HttpUtil", "Time to Execute" + (Calendar.getInstance().getTimeInMillis() - rightNow.getTimeInMillis()));
			HttpEntity responseEntity = httpResponse.getEntity();
			byte[] strResult = EntityUtils.toByteArray(responseEntity);
			JotLog.d("JOT.HttpUtil", "Time to Execute convert" + (Calendar.getInstance().getTimeInMillis() - rightNow.getTimeInMillis()));
			//Close the connection
			responseEntity.consumeContent();
			JotLog.d("JOT.HttpUtil", "Time to Consume" + (Calendar.getInstance().getTimeInMillis() - rightNow.getTimeInMillis()));
			if (null != httpResponse) {
				if (null != httpResponse.getStatusLine()) {
					JotLog.d("JOThttp response code", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
					// The status is checked only after the body has been read and consumed, so a
					// non-200 response throws even though its body was downloaded.
					if (httpResponse.getStatusLine().getStatusCode() != 200) {
						throw new Exception("Http Error: Response code = " + String.valueOf(httpResponse.getStatusLine().getStatusCode()));
					}
				}
			}

			JotLog.d("JOT.HttpUtil", "Time to end" + (Calendar.getInstance().getTimeInMillis() - rightNow.getTimeInMillis()));
			return strResult;
		} catch (Throwable t) {
			// Checked exceptions such as IOException reach the caller without being declared, so
			// callers must catch Exception or Throwable to see them.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Add Headers to the request
	 *
	 * @param httpPost
	 */
    private void buildHeaders(HttpPost httpPost) {

        String originalInstallDate = ChaseInkApplication.getCurrent().getAppInstallDateAsString();
        // A "0" is appended to the version code, so version code 42 is sent as "420".
        String version = GenUtil.findAppVersionInfo().getVersionCode() + "0";
        String deviceId = ChaseInkApplication.getCurrent().getOrGenerateDeviceId();
        String userAgent = String.format("Android-Version %s:UDID-%s :OriginalInstallDate-%s :Make-%s :Model-%s :App-Version -%s",
                android.os.Build.VERSION.RELEASE, // Android Version
                deviceId, // UDID
                originalInstallDate, // Installation the Date
                android.os.Build.MANUFACTURER, // Manufacturer
                android.os.Build.MODEL, // Phone Model
                version);

        setHeader(httpPost, "User-Agent", userAgent);
        setHeader(httpPost, "channel-id", ChaseInkApplication.getCurrent().getChannelId());
        setHeader(httpPost, "Accept", "*/*");
        setHeader(httpPost, "Accept-Language", "en-us");
        setHeader(httpPost, "Cache-Control", "no-cache");
        // The SMSESSION cookie is sent only while haveValidSession() holds; otherwise the request
        // carries no Cookie header.
        if (haveValidSession()) {
            setHeader(httpPost, "Cookie", "SMSESSION=" + getAuthToken());
        }
    }

    public String getAuthToken() {
        return ChaseInkApplication.getAuthToken();
    }

    public boolean haveValidSession() {
        return ChaseInkApplication.haveValidSession();
    }

    /**
     * setHeader replaces any earlier header with the same name instead of adding a second one.
     */
    private void setHeader(HttpPost httpPost, String header, String value){
        JotLog.d("JOTHEADER:"+header,value);
        httpPost.setHeader(header,value);
    }

    // Rethrows any throwable unchecked, so checked exceptions reach the caller unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This never returns. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
