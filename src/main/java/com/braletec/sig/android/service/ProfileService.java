/*
 * Fetches the customer profile and the message-center unread count from gateway endpoints,
 * returning errors on the response instead of throwing. Both profile calls post the standard
 * parameters to the same profile path through JSONClient. They copy any server errors into the
 * response and build a ProfileJSONAdapter only when none came back. getProfile may add a one-time
 * flag read from the "eula" preferences, while getProfileDuringLogin adds the device scores held
 * by ApplicationInfo. Any exception inside a try block becomes a generic fatal error on the
 * returned response.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.InAuthScore;
import com.braletec.sig.android.service.adapter.ProfileJSONAdapter;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;

import java.util.Hashtable;

import org.json.JSONObject;

public class ProfileService extends JPService {
	/**
	 * Both keys live in the "eula" preferences file; this class only ever writes the sent key.
	 */
	private static final String PREFERENCES_DISCLAIMERS = "eula";
	private static final String PREFERENCE_SPANISH_DISCLAIMER_DONT_SHOW_AGAIN = "spanishLegalDisclaimerDontShowAgain";
	private static final String PREFERENCE_SPANISH_SUPPRESS_CAPTURE_SENT = "spanishSuppressCaptureSent";

	public ProfileService(Context applicationContext,
			ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	public ProfileResponse getProfile() {
		return getProfile(true);
	}

	public ProfileResponse getProfile(boolean retryOnFailure) {
		ProfileResponse response = new ProfileResponse();
		try {
			
			Hashtable<String,String> parameters = getStandardParameters(getAppInfo());

			SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFERENCES_DISCLAIMERS, Context.MODE_PRIVATE);
			// tell the server once that the Spanish disclaimer should no longer be shown
			if (!prefs.getBoolean(PREFERENCE_SPANISH_SUPPRESS_CAPTURE_SENT, false) &&
					prefs.getBoolean(PREFERENCE_SPANISH_DISCLAIMER_DONT_SHOW_AGAIN, false)) {
				// Worked case: dont-show-again true and sent false adds the parameter and stores
				// sent as true. commit() writes synchronously before the request is made, so every
				// later call skips the parameter whatever this request's outcome.
				parameters.put("suppressForeignLanguageDialog", "true");
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean(PREFERENCE_SPANISH_SUPPRESS_CAPTURE_SENT, true);
				ed.commit();
			}

			String serviceURL = getGatewayServiceURL("path_authorized_profile");
			JSONObject jsonResponse = JSONClient.connect(getAppInfo(), serviceURL, parameters, retryOnFailure);
			// Errors are read before the body, so a response carrying errors never gets a profile.
			response.setErrorMessagesFromJSONArray(jsonResponse);
			if (!response.hasErrors()) {
				response.setProfile(new ProfileJSONAdapter(jsonResponse));
			}

		} catch (Exception e) {
		    JPLog.e("Failed retrieving the customer profile", e);
			response.addGenericFatalError("Failed getting the customer profile from server.", getApplicationContext(), getAppInfo());
		}

		return response;
	}
	
	public ProfileResponse getProfileDuringLogin(boolean retryOnFailure) {
		ProfileResponse response = new ProfileResponse();
		
		try {
			InAuthScore score = getAppInfo().getInAuthScore();
			Hashtable<String,String> parameters = getStandardParameters(getAppInfo());
			if (score != null) {
				// Scores are sent as decimal strings, so a score of 3 becomes "3". Without a score
				// the request carries only the standard parameters. A null malware list would make
				// Hashtable.put throw, which ends as the generic fatal error.
				parameters.put("malwareScore", Integer.toString(score.getMalwareScore()));
				parameters.put("rootScore", Integer.toString(score.getRootDetectionScore()));
				parameters.put("malware", score.getMalwareList());
			}
			String serviceURL = getGatewayServiceURL("path_authorized_profile");
			JSONObject jsonResponse = JSONClient.connect(getAppInfo(), serviceURL, parameters, retryOnFailure);
			response.setErrorMessagesFromJSONArray(jsonResponse);
			if (!response.hasErrors()) {
				response.setProfile(new ProfileJSONAdapter(jsonResponse));
			}

		} catch (Exception e) {
			response.addGenericFatalError(e, "Failed getting the customer profile from server.", getApplicationContext(), getAppInfo());
		}
		
		return response;
	}
	
	/**
	 * Asks the server how many unread messages the user has in the message center.
	 */
	public UnreadMessageCountResponse getUnreadMessageCount() {
		UnreadMessageCountResponse response = new UnreadMessageCountResponse();
		
		try {
			getAppInfo();
			String serviceURL = getGatewayServiceURL("path_secure_message_center_unread_count");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

			// post returns a new response built from the reply, which replaces the empty one; if
			// it throws, the error is added to the original empty response.
			response = post(getAppInfo(), serviceURL, parameters, response.getClass());
		} catch (Exception e) {
			response.addGenericFatalError(e, "Failed to check for splash", getApplicationContext(), getAppInfo());
		}
		
		return response;
	}
	
}
