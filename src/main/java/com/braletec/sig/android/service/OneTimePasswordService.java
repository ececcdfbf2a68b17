package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches OTP contacts and requests activation codes from the gateway. The server's prefix is
 * stored on the session's authentication.
 */
public class OneTimePasswordService extends JPService {

	public OneTimePasswordService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	/**
	 * Gets the contacts a one-time password can be sent to, ie email, text, etc
	 * 
	 * @param session the customer's session data
	 * @return OT PW Contact service response object
	 * @throws ChaseException for non service errors
	 */
	public OneTimePasswordContactsResponse getContacts(Session session) throws ChaseException {
		OneTimePasswordContactsResponse response = null;

		String url = getGatewayServiceURL("path_one_time_password_get_contacts");

		Hashtable<String, String> params = getStandardParameters(getAppInfo());

		// Hashtable rejects null values, so a null SPID throws NullPointerException before the try
		// block.
		params.put("spid", session.getAuthentication().getSPID());
		params.put("reason", "2"); 

		try {
			JSONObject json = JSONClient.connect(getAppInfo(), url, params);
			response = new OneTimePasswordContactsResponse();
			// "prefix" is required. It is stored on the authentication even when the response
			// carries errors.
			String prefix = json.getString("prefix");
			response.setErrorMessagesFromJSONArray(json);
			session.getAuthentication().setPrefix(prefix);
			JSONArray contactArray = json.optJSONArray("contacts");
			ArrayList<OneTimePasswordContact> contacts = new ArrayList<OneTimePasswordContact>();
			if (null != contactArray) {
				for (int i = 0; i < contactArray.length(); i++) {
					JSONObject obj = contactArray.getJSONObject(i);
					// Each contact needs id, mask and type. One missing key fails the whole call.
					OneTimePasswordContact ctc = new OneTimePasswordContact(obj.getString("id"),
							obj.getString("mask"), obj.getString("type"));
					contacts.add(ctc);
				}

				// Left unset when "contacts" is absent, so getContacts on the response may return
				// null.
				response.setContacts(contacts);
			}
		} catch (Exception e) {
			// Unlike requestActivationCode, every failure here is thrown rather than returned in
			// the response.
			throw new ChaseException(ChaseException.SEVERITY_FATAL, e, "Failed to communicate with auth GWS.");
		}

		return response;
	}

	/**
	 * Request OTP, optionally specifying a particular contact ID to send the
	 * OTP to.
	 * 
	 * @param session
	 *            the current user session.
	 * @param contactId
	 *            optional parameter to use a particular contact. If blank, the
	 *            code will be sent to the user's primary contact.
	 */
	public GenericResponse requestActivationCode(Session session, String activationCodeDeliveryMethod, String contactId) {
		String url = getGatewayServiceURL("path_one_time_password_request_code");

		// Builds its own parameters instead of the standard set.
		Hashtable<String, String> params = new Hashtable<String, String>();

		params.put("applId", "GATEWAY");
		params.put("reason", "2"); 
		// An unrecognised delivery method maps to null, which Hashtable rejects with
		// NullPointerException.
		params.put("method", getMethodTypeFromContactMethod(activationCodeDeliveryMethod));
		params.put("userId", session.getAuthentication().getUserId());
		params.put("spid", session.getAuthentication().getSPID());
		params.put("type", "json");
		params.put("version", "1");
		// Blank uses the primary contact, but null throws NullPointerException, since Hashtable
		// rejects null values.
		params.put("contactId", contactId);

		params.put("deviceTimeStamp", StringUtil.formatDateIntoUglyGWSFormat(new Date()));

		GenericResponse response = new GenericResponse();
		Context context = null;

		try {
			// setup needed objects for processing
			context = getApplicationContext();

			// Send the request
			JSONObject json = JSONClient.connect(getAppInfo(), url, params);

			// Get prefix
			String prefix = json.getString("prefix");
			JPLog.d("OTP Prefix Returned: %s", prefix);

			session.getAuthentication().setPrefix(prefix);

			// Check for errors
			response.setErrorMessagesFromJSONArray(json);

			// A missing prefix is reported only when the server sent no errors of its own.
			if (!response.hasErrors() && StringUtil.isNullOrEmpty(prefix)) {
				response.addGenericFatalError("No prefix found in OTP response.",
						context, getAppInfo());
			}

		} catch (Exception e) {
			// Failures are returned as errors in the response, never thrown.
			response.addGenericFatalError(e, "Could not parse the OTP prefix from the response.",
					getApplicationContext(), getAppInfo());
		}

		return response;
	}

	private String getMethodTypeFromContactMethod(String activationCodeDeliveryMethod) {
		// Case-sensitive. A null method throws NullPointerException.
		if (activationCodeDeliveryMethod.equals("EMAIL")) {
			return "T"; //email type to send to
		} else if (activationCodeDeliveryMethod.equals("PHONE")) {
			return "V"; // voice
		} else if (activationCodeDeliveryMethod.equals("TEXT")) {
			return "S"; //SMS text type to send to
		} else {
			return null;
		}
	}

}
