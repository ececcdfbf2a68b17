/*
 * Calls two gateway endpoints about legal agreements for the customer's profile segment: one
 * fetches an agreement's code, status, content and version for a product, and the other records
 * acceptance and viewing. Each builds the standard parameters, adds its own, connects through
 * JSONClient and copies fields into a response object. Any exception becomes a generic fatal error
 * on that response instead of being thrown.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.JSONClient;

import java.util.Hashtable;

import org.json.JSONObject;

public class LegalAgreementService extends JPService {

	public LegalAgreementGetDetailsResponse getAgreementDetailsForCustomer(
			String productId) {
		// Setup
		String serviceUrl = getGatewayServiceURL("path_legal_agreement_get_details");
		LegalAgreementGetDetailsResponse response = new LegalAgreementGetDetailsResponse();
		Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
		try {
			// Add params
			parameters.put("productId", productId);
			// segmentId comes from the session's profile type; a missing session or profile throws
			// inside the try, so the request is never sent and the response carries the fatal
			// error.
			parameters.put("segmentId", getAppInfo().getSession().getProfile()
					.getType());

			// Connect
			JSONObject json = JSONClient.connect(getAppInfo(), serviceUrl,
					parameters, false);
			response.setErrorMessagesFromJSONArray(json);
			// getString throws when a key is absent, so fields are filled in order until the first
			// missing one; for example, a reply without "content" leaves code and status set,
			// content and version unset, and adds the fatal error.
			response.setCode(json.getString("code"));
			response.setStatus(json.getString("status"));
			response.setContent(json.getString("content"));
			response.setVersion(json.getString("version"));

		} catch (Exception e) {
			response.addGenericFatalError(e,
					"Could not retrieve legal agreement details",
					getApplicationContext(), getAppInfo());
		}
		return response;
	}

	public LegalAgreementUpdateResponse updateCustomerAgreement(
			boolean accepted, String productId, boolean viewed) {
		// Setup
		String serviceUrl = getGatewayServiceURL("path_legal_agreement_update_details");
		LegalAgreementUpdateResponse response = new LegalAgreementUpdateResponse();
		Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

		try {
			// Add params
			parameters.put("productId", productId);
			parameters.put("segmentId", getAppInfo().getSession().getProfile()
					.getType());
			// The flags are sent as "1" or "0", and denied is always sent as "0", so this call
			// never reports a refusal.
			parameters.put("accepted", accepted ? "1" : "0");
			parameters.put("denied", "0");
			parameters.put("viewed", viewed ? "1" : "0");

			// Connect
			JSONObject json = JSONClient.connect(getAppInfo(), serviceUrl,
					parameters);
			response.setErrorMessagesFromJSONArray(json);
			// If the reply lacks agreementId, getString throws and the catch turns that into the
			// generic fatal error, leaving only the error messages set by the previous line.
			response.setAgreementId(json.getString("agreementId"));

		} catch (Exception e) {
			response.addGenericFatalError(e,
					"Could not update legal agreement details",
					getApplicationContext(), getAppInfo());
		}
		return response;
	}

	public LegalAgreementService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

}
