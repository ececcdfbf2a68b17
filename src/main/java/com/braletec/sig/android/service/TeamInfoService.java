/*
 * Loads the user's advisory team from the team info endpoint: the company name plus one Advisor
 * per entry in advisorView. Parse failures and other exceptions inside the try become generic
 * fatal errors on the response. The URL and parameters are built before the try, so failures there
 * reach the caller.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Advisor;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.JSONObjects;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoService extends JPService {

	public TeamInfoService(Context applicationContext, ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	public TeamInfoResponse getTeamInfo() {
		String url = getGatewayServiceURL("path_team_info");
		TeamInfoResponse response = new TeamInfoResponse();
		Hashtable<String, String> paramsTable = getStandardParameters(getAppInfo());

		try {
			JSONObject jsonResponse = JSONClient.connect(getAppInfo(), url, paramsTable);
  		// Server errors are recorded but parsing still goes on, so a reply with errors can also
  		// carry a company and advisors.
  		response.setErrorMessagesFromJSONArray(jsonResponse);
  		
  		if (jsonResponse != null) {
  			// getString throws JSONException when the field is missing, which leaves the company
  			// and advisors unset.
  			String companyName = jsonResponse.getString("contactCompanyField");
  			List<Advisor> advisors = createAdvisorsFromJson(jsonResponse);
  			response.setCompanyName(companyName);
  			response.setAdvisors(advisors);
            }
		} catch (JSONException e) {
		    response.addGenericFatalError(e, "Could not parse response JSON.", getApplicationContext(), getAppInfo());

        } catch (Exception e) {
            response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
        }

		return response;
	}

	/**
	 * Create a list of advisor objects
	 * 
	 * @param jsonObject
	 * @return list of Advisors
	 * @throws JSONException
	 */
	private List<Advisor> createAdvisorsFromJson(JSONObject jsonObject) throws JSONException {
		List<Advisor> advisors = new ArrayList<Advisor>();

		// A missing or invalid advisorView yields an empty list rather than an error.
		if (JSONObjects.hasValidValue(jsonObject, "advisorView")) {
			JSONArray jsonAdvisors = jsonObject.getJSONArray("advisorView");
			int count = jsonAdvisors.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					// getJSONObject throws JSONException for a non-object entry, which ends the
					// whole parse.
					JSONObject objAt = jsonAdvisors.getJSONObject(i);
					if (objAt != null) {
						advisors.add(getAdvisorObject(objAt));
					}
				}
			}
		}

		return advisors;
	}

	/**
	 * Create Advisor object
	 * 
	 * @param advisorObject JSON
	 * @return the advisor
	 */
	private Advisor getAdvisorObject(JSONObject advisorObject) {
		String displayName = advisorObject.optString("displayName");

		// phone and email go through JSONObjects.getOptString; the other fields use optString,
		// which gives "" for an absent key.
		return new Advisor(
				JSONObjects.getOptString(advisorObject, "phone"),
				JSONObjects.getOptString(advisorObject, "email"),
				advisorObject.optString("middleInitial"),
				advisorObject.optString("relationship"),
				advisorObject.optString("firstName"),
				advisorObject.optString("lastName"),
				displayName,
				isSupportTeam(displayName));
	}
	
	public boolean isSupportTeam(String displayName) {
		// Exact, case-sensitive match after trimming: " Client Service Team " gives true and
		// "client service team" gives false. A null or empty name is compared as "" and gives
		// false.
		return ("Private Banking Mobile Support".equals(StringUtil.isNotNullOrEmpty(displayName) ? displayName.trim() : ""))
        || ("Client Service Team".equals(StringUtil.isNotNullOrEmpty(displayName) ? displayName.trim() : ""));
	}	
}
