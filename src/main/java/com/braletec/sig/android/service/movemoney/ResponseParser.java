/*
 * Turns JSON replies from the move-money service into response objects: parseList reads a
 * frequency list and one page of payments, while subclasses supply parseValidationResponse and the
 * per-item convertToTransaction that parseList calls for each page item. A key missing from the
 * reply leaves the matching ListServiceResponse field unset.
 */
package com.braletec.sig.android.service.movemoney;

import com.braletec.sig.android.domain.LabeledValue;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser<T extends Transaction> {

	public abstract ServiceResponse parseValidationResponse(ServiceResponse response, JSONObject jsonObject);

	public ListServiceResponse<T> parseList(JSONObject json) throws JSONException {

		ListServiceResponse<T> listServiceResponse = new ListServiceResponse<T>();

		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// skips the list; getString throws JSONException if an entry lacks label or value.
		if (!json.isNull("frequencyList")) {
			JSONArray frequencyList = json.getJSONArray("frequencyList");
			ArrayList<LabeledValue> frequencies = new ArrayList<LabeledValue>();
			for (int i = 0; i < frequencyList.length(); i++) {
				JSONObject object = frequencyList.getJSONObject(i);
				frequencies.add(new LabeledValue(object.getString("label"), object.getString("value")));
			}
			listServiceResponse.setFrequencyList(frequencies);
		}

		if (!json.isNull("paymentsPage")) {
			JSONObject paymentsPage = json.getJSONObject("paymentsPage");
			if (paymentsPage.has("more")) {
				listServiceResponse.setHasMore(paymentsPage.getBoolean("more"));
			}

			// end may arrive as a number or a string; both are turned to text and parsed, so 40 or
			// "40" gives 40, while a non-integer such as 12.5 makes Integer.valueOf throw
			// NumberFormatException.
			if (!paymentsPage.isNull("end")) {
				String endValue = String.valueOf(paymentsPage.opt("end"));
				if (StringUtil.isNotNullOrEmpty(endValue)) {
					listServiceResponse.setEnd(Integer.valueOf(endValue));
				}
			}

			if (paymentsPage.has("pageItems")) {
				List<T> paymentList = new ArrayList<T>();
				JSONArray transactionsList = paymentsPage.getJSONArray("pageItems");
				for (int i = 0; i < transactionsList.length(); i++) {
					paymentList.add(convertToTransaction(transactionsList.getJSONObject(i)));
				}
				listServiceResponse.setList(paymentList);
			}
			// optInt yields 0 for a missing or non-numeric currentPage or totalPages.
			JSONObject pageInfoResponse = paymentsPage.optJSONObject("pageInfo");
			if (pageInfoResponse != null) {
				listServiceResponse.setCurrentPage(pageInfoResponse.optInt("currentPage"));
				listServiceResponse.setTotalPages(pageInfoResponse.optInt("totalPages"));
			}
		}
		return listServiceResponse;
	}

	protected abstract T convertToTransaction(final JSONObject response);
}
