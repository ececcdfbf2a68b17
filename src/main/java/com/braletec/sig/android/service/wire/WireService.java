/*
 * Fetches two kinds of wire data for the move-money screens. The first is the wire agreement text,
 * loaded through the shared content service. The second is the user's wire payees, requested from
 * a gateway endpoint. Both getPayees() and getPayee(id) end in the private getPayees(params),
 * which sends the standard parameters plus an optional payeeId filter, copies any server error
 * messages onto the response, and turns each entry of the "payees" array into a Payee. Failures
 * are recorded on the returned response instead of being thrown, so callers always get a response
 * object back.
 */
package com.braletec.sig.android.service.wire;

import android.content.Context;
import android.text.TextUtils;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.WireTransaction;
import com.braletec.sig.android.service.ServiceRegistryBuilder;
import com.braletec.sig.android.service.content.ContentResponse;
import com.braletec.sig.android.service.movemoney.MoveMoneyService;
import com.braletec.sig.android.service.movemoney.RequestGenerator;
import com.braletec.sig.android.service.movemoney.ServiceURL;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coordinates handling the Wire Move Money functionality.
 */

public class WireService extends MoveMoneyService<WireTransaction> {

	public WireService(Context context, ApplicationInfo appInfo, ServiceURL servicePath, RequestGenerator requestGenerator, WiresResponseParser responseParser) {
		// The WiresResponseParser handed to the superclass is what maps wire transaction JSON into
		// WireTransaction objects.
		super(context, appInfo, servicePath, requestGenerator, responseParser);
	}

	/**
	 * Downloads the wire agreement from the server
	 * 
	 * @return A ContentResponse object including an error object
	 */
	public ContentResponse getWireAgreement() {
		// The content service is looked up from the registry on every call, and any download error
		// travels inside the returned ContentResponse.
		return ServiceRegistryBuilder.getInstance(getAppInfo()).getContentService(getApplicationContext(), getAppInfo())
				.getContent("wireAgreement.txt", false);
	}

	public WireGetPayeesResponse getPayee(String payeeId) {
		Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
		// A null or empty id adds no filter, so the request asks for every payee; getPayees()
		// relies on this by passing null.
		if (!TextUtils.isEmpty(payeeId)) {
			parameters.put("payeeId", payeeId);
		}
		return getPayees(parameters);
	}

	/**
	 * Gets all external wire payees for the current user.
	 * 
	 * @return A WireGetPayeesResponse containing the list of payees.
	 */
	public WireGetPayeesResponse getPayees() {
		return getPayee(null);
	}

	private WireGetPayeesResponse getPayees(Hashtable<String, String> params) {
		WireGetPayeesResponse response = new WireGetPayeesResponse();
		try {
			// Instantiate the path for the request
			String path = getGatewayServiceURL("path_wire_get_payees");
			JSONObject jsonResponse = JSONClient.connect(getAppInfo(), path, params);

			List<Payee> payees = new ArrayList<Payee>();
			// Error messages are copied before payees are parsed, so one response can carry both
			// server errors and a payee list.
			response.setErrorMessagesFromJSONArray(jsonResponse);
			JSONArray payeesArray = jsonResponse.optJSONArray("payees");
			// A missing or empty "payees" array leaves the list empty rather than null.
			if (payeesArray != null && payeesArray.length() > 0) {
				for (int ii = 0; ii < payeesArray.length(); ii++) {
					JSONObject payeeJSONObject = payeesArray.getJSONObject(ii);
					Payee currentPayee = buildPayeeFromJSONObject(payeeJSONObject);
					payees.add(currentPayee);
				}
			}
			response.setPayees(payees);
		} catch (Exception e) {
			// Any failure, including a JSON error in a single payee entry, skips setPayees, so the
			// partial list is discarded and the response holds only the fatal error.
			response.addGenericFatalError(e, "Could not get wire payees.", getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * Every field is read with optString, so a missing key yields an empty string instead of an
	 * exception.
	 */
	private Payee buildPayeeFromJSONObject(JSONObject payeeJSONObject) {
		Payee payee = new Payee();
		payee.setAccountNumber(payeeJSONObject.optString("accountNumber"));
		payee.setBankInstructions(payeeJSONObject.optString("bankInstructions"));
		payee.setEarliestPaymentDeliveryDate(payeeJSONObject.optString("earliestPaymentDeliveryDate"));
		payee.setEarliestPaymentSendDate(payeeJSONObject.optString("earliestPaymentSendDate"));
		payee.setMemo(payeeJSONObject.optString("memo"));
		payee.setNickName(payeeJSONObject.optString("nickName"));
		payee.setPayeeId(payeeJSONObject.optString("payeeId"));
		payee.setSpecialInstructions(payeeJSONObject.optString("specialInstructions"));
		payee.setAccountNumberMask(payeeJSONObject.optString("accountNumber"));
		return payee;
	}
}
