/*
 * Fetches account detail from a gateway path carried by an ActionUrl, sending the standard
 * parameters together with the action's own parameters. The JSON reply is first checked for error
 * messages, and if there are none it is mapped onto AccountDetailResponse through fromJson.
 * Exceptions inside the try block become a generic fatal error on the returned response.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.ActionUrl;
import com.braletec.sig.android.util.JSONClient;

import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public class AccountDetailService extends JPService {

	public AccountDetailService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public AccountDetailResponse getAccountDetail(ActionUrl uriNameValue) {
		String url = getGatewayServiceURL(getAppInfo(), getApplicationContext(),
				uriNameValue.getUri());

		Hashtable<String, String> parameters = uriNameValue.getParameters();
		AccountDetailResponse AcctDetailResponse = new AccountDetailResponse();

		try {
			Hashtable<String, String> requestParams = getStandardParameters(getAppInfo());

			// Action parameters are copied after the standard ones, so an action parameter with
			// the same key replaces the standard value.
			for (Enumeration<String> enumeration = parameters.keys(); enumeration
					.hasMoreElements();) {
				String currentParam = enumeration.nextElement();
				String currentParamVal = parameters.get(currentParam);
				requestParams.put(currentParam, currentParamVal);
			}

			JSONObject response = JSONClient.connect(getAppInfo(), url,
					requestParams);
			
			AcctDetailResponse.setErrorMessagesFromJSONArray(response);
			// With errors, the response holding those messages is returned as is; otherwise the
			// whole reply text is parsed into a new AccountDetailResponse that takes its place.
			if (AcctDetailResponse.hasErrors()) {
				return AcctDetailResponse;
			} else {
				AcctDetailResponse = loadAccountDetailResponse(response
						.toString());
			}
		} catch (Exception e) {
			AcctDetailResponse.addGenericFatalError(e,
					"Unexpected error.",
					getApplicationContext(), getAppInfo());
		}
		return AcctDetailResponse;
	}

	private AccountDetailResponse loadAccountDetailResponse(String jsonString) {
		return fromJson(jsonString, AccountDetailResponse.class);
	}
}
