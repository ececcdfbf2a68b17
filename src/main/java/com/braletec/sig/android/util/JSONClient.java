/*
 * Sends requests to a server and turns the replies into JSON objects. Most connect overloads fill
 * in defaults (20000 ms for both timeouts, HTTPS set to true) and end in the seven-argument
 * connect, which posts through genericConnect and parses the reply text. Table-based overloads
 * first pass the URL and parameters to ApplicationInfo, then encode the table into a request
 * string. get returns the raw HttpResponse instead, and sendMultiPartPost writes a multipart form
 * over a URLConnection. Failures surface as ChaseException.
 */
package com.braletec.sig.android.util;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONClient {
	/**
	 * Marks a timeout as unset: get passes a timeout to the helper only when it is above zero, so
	 * this value or zero keeps the helper's own setting.
	 */
	public static final int INVALID_TIMEOUT = -1;

	public static JSONObject connect(ApplicationInfo appInfo, String url)
			throws ChaseException {
		return connect(appInfo, url, "");
	}

	/**
	 * @param appInfo
	 * @param url      Target Server
	 * @param params   Parameters to be added in request
	 * @param connTimeout - Timeout value for getting connection
	 * @param readTimeout - Timeout value for reading from connection
	 * @return JSONObject
	 */
	public static JSONObject connect(ApplicationInfo appInfo, String url,
			Hashtable<String, String> params, int connTimeout, int readTimeout) throws ChaseException{
		// The preprocessing call has to come before encoding, because the request string is built
		// from the table as it stands after that call.
		appInfo.preProcessRequestParameters(url, params);
		return connect(appInfo,
				url,
				HttpUrlConnectionHelper.convertParamsIntoRequest(params),
				connTimeout, readTimeout);
	}

	public static JSONObject connect(ApplicationInfo appInfo, String url,
			Hashtable<String, String> params, boolean isHttps)
			throws ChaseException {
		appInfo.preProcessRequestParameters(url, params);
		return connect(appInfo, url,
				HttpUrlConnectionHelper.convertParamsIntoRequest(params),
				isHttps);
	}

	public static JSONObject connect(ApplicationInfo appInfo, String url,
			String postParameters) throws ChaseException {
		// A null content type leaves the helper's content type as it is, since genericConnect sets
		// one only when it is non-null.
		return connect(appInfo, url, postParameters, null);
	}

	public static JSONObject connect(ApplicationInfo appInfo, String url,
			String postParameters, int connTimeout, int readTimeout) throws ChaseException{
		return connect(appInfo, url, postParameters, null,
				true, connTimeout, readTimeout);
	}

	public static JSONObject connect(ApplicationInfo appInfo, String url,
			String postParameters, boolean isHttps) throws ChaseException {
		return connect(appInfo, url, postParameters, null, true,
				20000,
				20000);
	}

	/**
	 * GET request for the given URL
	 * 
	 * @param url
	 * @param isHttps
	 * @return
	 * @throws ChaseException
	 */
	public static HttpResponse get(ApplicationInfo applicationInfo, String url,
			HashMap<String, String> params, boolean isHttps)
			throws ChaseException {
		return get(applicationInfo, url, params, isHttps, INVALID_TIMEOUT, INVALID_TIMEOUT);
	}
	
	/**
	 * GET request for the given URL
	 * 
	 * @param url
	 * @param isHttps
	 * @param connectTimeout
	 * @param readTimeout
	 * @return
	 * @throws ChaseException
	 */
	public static HttpResponse get(ApplicationInfo applicationInfo, String url,
			HashMap<String, String> params, boolean isHttps,
			int connectTimeout, int readTimeout) throws ChaseException {
		
		HttpUrlConnectionHelper helper = new HttpUrlConnectionHelper(applicationInfo);
		if (connectTimeout > 0) {
			helper.setConnectionTimeout(connectTimeout);
		}
		if (readTimeout > 0) {
			helper.setReadTimeout(readTimeout);
		}
		HttpResponse response = helper.sendGet(url, params, isHttps);
		
		// The response is logged before the null check, so a missing reply is logged as null too.
		JPLog.d("Raw HTTP Response: %s", response);
		
		// A null response becomes a fatal ChaseException naming the URL rather than being
		// returned.
		if (response == null) {
			throw new ChaseException(ChaseException.SEVERITY_FATAL, String.format("Did not receive response from %s", url));
		}
		
		return response;
	}

	private static String genericConnect(ApplicationInfo applicationInfo,
			String url, String postParameters, String contentType,
			boolean isHttps, int connTimeout, int readTimeout) throws ChaseException {

		// Unlike get, the timeouts go straight into the helper constructor with no check for
		// positive values.
		HttpUrlConnectionHelper helper = new HttpUrlConnectionHelper(
				applicationInfo, isHttps, connTimeout, readTimeout);

		if (contentType != null) {
			helper.setContentType(contentType);
		}

		String response = helper.sendPost(url, postParameters);

		JPLog.d("Raw HTTP Response: %s", response);

		if (response == null) {
			throw new ChaseException(ChaseException.SEVERITY_FATAL,
					String.format("Did not recieve JSON response from %s", url));
		}

		return response;
	}

	public static JSONObject connect(ApplicationInfo applicationInfo,
			String url, String postParameters, String contentType)
			throws ChaseException {
		return connect(applicationInfo, url, postParameters, contentType,
				true, 20000,
				20000);
	}

	public static JSONObject connect(ApplicationInfo applicationInfo,
			String url, String postParameters, String contentType,
			boolean isHttps, int connTimeout, int readTimeout) throws ChaseException {
		String response;
		// Only JSONException is caught here. A ChaseException from genericConnect passes through
		// unchanged, while reply text that does not parse as a JSON object becomes a fatal
		// ChaseException.
		try {
			response = genericConnect(applicationInfo, url, postParameters,
					contentType, isHttps, connTimeout, readTimeout);
			return new JSONObject(response);
		} catch (JSONException e) {
			throw new ChaseException(ChaseException.SEVERITY_FATAL, e,
					String.format("Could not connect to: %s", url));
		}
	}

	public static JSONObject connect(ApplicationInfo applicationInfo,
			String url, JSONObject parameters) throws ChaseException {
		// The object is sent in its string form with an application/json content type, 20000 ms
		// timeouts and HTTPS.
		return connect(applicationInfo, url, parameters.toString(),
				"application/json");
	}

	public static JSONObject connect(ApplicationInfo applicationInfo,
			String url, JSONObject requestObj, String contentType)
			throws ChaseException {
		return connect(applicationInfo, url, requestObj.toString(), contentType);
	}

	public static JSONObject sendMultiPartPost(ApplicationInfo applicationInfo,
			String url, Hashtable<String, String> textParameter,
			String[] files, byte[][] fileContent,
			String[] fileContentType, String channelId) throws ChaseException {
		return sendMultiPartPost(applicationInfo, url, textParameter, files,
				fileContent, fileContentType, channelId, true);
	}

	public static JSONObject sendMultiPartPost(ApplicationInfo applicationInfo,
			String url, Hashtable<String, String> textParameter,
			String[] files, byte[][] fileContent,
			String[] fileContentType, String channelId, boolean honorLanguage)
			throws ChaseException {
		try {
			applicationInfo.preProcessRequestParameters(url, textParameter);
			JPLog.d("Multi-Part post for: %s", url);
			URL servConn = new URL(url);
			// The same boundary goes into both the Content-Type header and the stream writer, so
			// the server can split the parts.
			String boundary = MultiPartFormOutputStream.createBoundary();

			URLConnection urlConn = MultiPartFormOutputStream
					.createConnection(servConn);
			urlConn.setRequestProperty("Accept", "*/*");
			urlConn.setRequestProperty("Content-Type",
					MultiPartFormOutputStream.getContentType(boundary));
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Cache-Control", "no-cache");
			urlConn.setRequestProperty("channel-id", channelId);

			// English is requested with Honor-Language false when the channel is PBD or the
			// default language is not Spanish, whatever honorLanguage holds.
			if (applicationInfo.getChannelId().equalsIgnoreCase("PBD")
				|| !Locale.getDefault().getLanguage().equalsIgnoreCase("ES")) {

				urlConn.setRequestProperty("Accept-Language", "en-us");
				urlConn.setRequestProperty("Honor-Language", "false");

			} else {
				// Spanish locale outside PBD: request "es" first,
				// then en-us and en as fallbacks.
				urlConn.setRequestProperty("Accept-Language", "es, en-us;q=0.8, en;q=0.7");
				urlConn.setRequestProperty("Honor-Language", Boolean.toString(honorLanguage));
			}

			// All headers are set before getOutputStream, because a URLConnection rejects new
			// request properties once it is connected.
			MultiPartFormOutputStream multiPartStream = new MultiPartFormOutputStream(
					urlConn.getOutputStream(), boundary);

			Enumeration<String> enumeration = textParameter.keys();
			String key, value;
			while (enumeration.hasMoreElements()) {
				key = enumeration.nextElement();
				value = textParameter.get(key);
				JPLog.d("Form-data: %s=%s", key, value);
				multiPartStream.writeField(key, value);
			}

			// files, fileContentType and fileContent are parallel arrays read by the same index,
			// so the last two need at least as many entries as files. Each file name is used both
			// as the field name and as the file name.
			for (int i = 0; i < files.length; i++) {
				multiPartStream.writeFile(files[i], fileContentType[i],
						files[i], fileContent[i]);
			}

			// Closing the multipart stream finishes the request body; this has to happen before
			// getInputStream reads the reply.
			multiPartStream.close();

			BufferedReader urlReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));
			StringBuilder buffer = new StringBuilder();
			String line;
			// readLine drops line terminators, so the reply is rebuilt as one string with its line
			// breaks removed.
			while ((line = urlReader.readLine()) != null) {
				buffer.append(line);
			}
			urlReader.close();
			String response = buffer.toString();
			JPLog.d("Response: %s", response);
			// The timeout counter is restarted only after the whole reply has been read, before it
			// is parsed.
			applicationInfo.restartTimeoutCounter();
			return new JSONObject(buffer.toString());
		} catch (MalformedURLException mue) {
			throw new ChaseException(mue, "Service URL was bad.");
		} catch (IOException ioe) {
			throw new ChaseException(ioe, "Unable to post multi part form.");
		} catch (JSONException je) {
			throw new ChaseException(je, "Could not parse JSON response.");
		}
	}

	public static JSONObject connect(ApplicationInfo applicationInfo,
			String url, Hashtable<String, String> textParams)
			throws ChaseException {
		// Uses the same 20000 ms connect and read timeouts as the other defaulting overloads.
		return connect(applicationInfo, url, textParams,
				20000,
				20000);
	}
}
