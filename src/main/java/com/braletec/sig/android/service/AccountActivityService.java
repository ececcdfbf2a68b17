/*
 * Fetches one page of activity for an account from the gateway and turns each JSON entry into an
 * AccountActivity whose values are formatted for display according to their declared format.
 * getAccountActivity builds the request from the standard parameters, the account id and a fixed
 * page size, plus an optional test-only day offset and start marker, then parses the "page"
 * object. Any exception inside the try block is recorded as a generic fatal error on the returned
 * response, so callers check that response for errors instead of catching exceptions.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.AccountActivity;
import com.braletec.sig.android.domain.ActivityValue;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPDateUtils;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountActivityService extends JPService {
	/**
	 * Sent as the rows parameter, so each request asks for 25 entries per page.
	 */
	private static final String ROWS_PER_PAGE = "25";
	private static final String EXTRA_PARAM_NUM_DAYS_BACK_TEST_ONLY = "numDaysBack";
	private static final String EXTRA_PARAM_ACCT_ID = "accountId";
	private static final String EXTRA_PARAM_ROWS = "rows";

	public AccountActivityService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public AccountActivityResponse getAccountActivity(String acctId,
			String start, boolean includeStart, boolean testDataPivot) {
		String url = getGatewayServiceURL("path_account_activity");
		AccountActivityResponse response = new AccountActivityResponse();

		try {
			Hashtable<String, String> requestJSON = getStandardParameters(getAppInfo());

			requestJSON.put(EXTRA_PARAM_ACCT_ID, acctId);
			requestJSON.put(EXTRA_PARAM_ROWS, ROWS_PER_PAGE);
			// The day offset is added only when debug is enabled and the caller passes
			// testDataPivot as true; in any other case testDataPivot has no effect.
			if (getAppInfo().isDebugEnabled() && testDataPivot) {
				requestJSON.put(EXTRA_PARAM_NUM_DAYS_BACK_TEST_ONLY,
						String.valueOf(JPDateUtils
								.getNumberOfDaysSinceTestDataPivotDate()));
			}

			// start is ignored unless includeStart is true; if it is true and start is null,
			// Hashtable.put throws a NullPointerException, which the catch turns into a fatal
			// error.
			if (includeStart) {
				requestJSON.put("start", start);
			}

			JSONObject jsonResponse = JSONClient.connect(getAppInfo(),
					url, requestJSON);

			// Error messages are read first, and the page is parsed only when none were found.
			response.setErrorMessagesFromJSONArray(jsonResponse);

			if (!response.hasErrors()) {
				// getJSONObject and getJSONArray throw when "page" or "activity" is missing, which
				// becomes a fatal error; an empty activity array yields an empty list.
				JSONObject page = jsonResponse.getJSONObject("page");
				JSONArray array = page.getJSONArray("activity");

				ArrayList<AccountActivity> activities = new ArrayList<AccountActivity>();

				for (int j = 0; j < array.length(); j++) {
					AccountActivity activity = createAccountActivityFromJSON(array
							.getJSONObject(j));
					activities.add(activity);
				}

				response.setActivity(activities);
				// optString and optBoolean fall back to an empty string and false, so a page
				// without these fields reports that no more pages exist.
				response.setEnd(page.optString("end"));
				response.setHasMore(page.optBoolean("more"));
			}
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error",
					getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * The description defaults to an empty string, and each entry of "values" becomes an
	 * ActivityValue, added in array order, whose text has been passed through formatValue with
	 * that entry's "format".
	 */
	private AccountActivity createAccountActivityFromJSON(JSONObject jsonObject) {
		AccountActivity activity = new AccountActivity();

		String description = jsonObject.optString("description");
		activity.setDescription(StringUtil.isNullOrEmpty(description) ? ""
				: description);

		JSONArray values = jsonObject.optJSONArray("values");
		activity.setTransactionId(jsonObject.optString("transNumber"));

		for (int k = 0; k < values.length(); k++) {
			JSONObject value = (JSONObject) values.opt(k);
			String fieldId = value.optString("fieldId");
			String fieldName = value.optString("field");
			String fieldValue = value.optString("value");
			String fieldFormat = value.optString("format");
			fieldValue = formatValue(fieldValue, fieldFormat);

			activity.getValues().add(
					new ActivityValue(fieldId, fieldName, fieldValue));
		}

		return activity;
	}

	/**
	 * "string" and "dollar" values go through the not-available fallback (dollar after formatting
	 * by Dollar), "date" goes through formatDateToMDYYYY, and "rate" is parsed and shown with
	 * pattern 00.000000. Any other format, including the empty string that optString gives for a
	 * missing one, returns the value unchanged. A non-numeric rate makes parseDouble throw
	 * NumberFormatException, which fails the whole page in getAccountActivity.
	 */
	private String formatValue(String value, String format) {
		String formattedValue = value;
		if (format.equals("string")) {
			formattedValue = StringUtil.getDisplayableValueOrNotAvailable(value);
		} else if (format.equals("dollar")) {
			Dollar dollar = new Dollar(value);
			formattedValue = StringUtil
					.getDisplayableValueOrNotAvailable(dollar.formatted());
		} else if (format.equals("date")) {
			formattedValue = StringUtil.formatDateToMDYYYY(value);
		} else if (format.equals("rate")) {
			formattedValue = StringUtil.getDoubleDisplayValue(
					Double.parseDouble(value), "00.000000");
		}
		return formattedValue;
	}
}
