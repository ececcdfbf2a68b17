/*
 * Fetches one account's investment activity from the gateway and turns the JSON into an
 * InvestmentTransactionsResponse. The request carries the standard parameters plus the account id,
 * a fixed page size of 25 rows, and an optional date range and filter. In the reply,
 * investmentTypes become filter types, page.activity becomes transactions, and dateRange and
 * filterValue are copied back. No exception escapes: JSON errors and all other exceptions are
 * recorded as a generic fatal error on the returned response, which keeps whatever was set before
 * the failure.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.InvestmentTransaction;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPDateUtils;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.JSONObjects;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentTransactionsService extends JPService {

	private static final String EXTRA_PARAM_NUM_DAYS_BACK_TEST_ONLY = "numDaysBack";
	private static final String EXTRA_PARAM_ACCT_ID = "accountId";
	private static final String ROWS_PER_PAGE = "25";
	private static final String EXTRA_PARAM_ROWS = "rows";

	public InvestmentTransactionsService(Context c, ApplicationInfo client) {
		super(c, client);
	}

	public InvestmentTransactionsResponse getInvestmentTransactions(
			String accountId) {
		// Passes no date range or filter, so none of dateRange, filterCode or filterValue is sent.
		return getInvestmentTransactions(accountId, null, null);
	}

	public InvestmentTransactionsResponse getInvestmentTransactions(
			String accountId, String dateRange,
			InvestmentTransaction.FilterType filter) {

		String url = getGatewayServiceURL("path_account_activity");
		InvestmentTransactionsResponse response = new InvestmentTransactionsResponse();
		List<InvestmentTransaction> activitiesList;

		JSONObject json = null;
		Hashtable<String, String> params = getStandardParameters(getAppInfo());

		// add test data param when debugging is enabled
		if (getAppInfo().isDebugEnabled()) {
			params.put(EXTRA_PARAM_NUM_DAYS_BACK_TEST_ONLY,
					"" + JPDateUtils.getNumberOfDaysSinceTestDataPivotDate());
		}

		// add specified or default params...
		params.put(EXTRA_PARAM_ACCT_ID, accountId);
		params.put(EXTRA_PARAM_ROWS, ROWS_PER_PAGE);
		// Null or empty strings are left out rather than sent blank; the filter's code and value
		// are each checked the same way, separately.
		if (StringUtil.isNotNullOrEmpty(dateRange)) {
			params.put("dateRange", dateRange);
		}

		if (filter != null) {
			String code = filter.getCode();
			if (StringUtil.isNotNullOrEmpty(code)) {
				params.put("filterCode", code);
			}
			String value = filter.getValue();
			if (StringUtil.isNotNullOrEmpty(value)) {
				params.put("filterValue", value);
			}
		}

		try {
			json = JSONClient.connect(getAppInfo(), url, params);
			// Error messages are read from the reply before any parsing, so they are kept even
			// when parsing fails later.
			response.setErrorMessagesFromJSONArray(json);
			if (JSONObjects.hasValidValue(json, "investmentTypes")) {
				JSONArray filterArray = json.optJSONArray("investmentTypes");
				if (filterArray != null) {
					for (int i = 0; i < filterArray.length(); i++) {
						// getJSONObject throws JSONException for an element that is not an object,
						// which stops parsing and records a parse error.
						JSONObject filterObj = filterArray.getJSONObject(i);

						response.addFilterType(createFilterType(filterObj));
					}
				}
			}
			if (JSONObjects.hasValidValue(json, "page")) {
				JSONArray activityArray = json.getJSONObject("page")
						.optJSONArray("activity");
				// The list is created whenever page is present. A page with no activity therefore
				// yields an empty list, while a missing page leaves the transactions null.
				activitiesList = new ArrayList<>();

				if (activityArray != null && activityArray.length() > 0) {
					for (int i = 0; i < activityArray.length(); i++) {
						JSONObject transObj = activityArray.getJSONObject(i);

						activitiesList
								.add(createTransactionHistoryObjectFromJSON(transObj));
					}
				}
				response.setInvestmentTransactions(activitiesList);
			}
			// optString gives an empty string when the key is absent.
			response.setDateRange(json.optString("dateRange"));
			response.setFilterValue(json.optString("filterValue"));
		} catch (JSONException jsonEx) {
			response.addGenericFatalError(jsonEx,
					"Could not parse response JSON.", getApplicationContext(),
					getAppInfo());
		} catch (Exception ex) {
			response.addGenericFatalError(ex, "Unexpected error.",
					getApplicationContext(), getAppInfo());
		}
		return response;
	}

	private InvestmentTransaction.FilterType createFilterType(JSONObject json) {
		// FilterType is an inner class, so a throwaway InvestmentTransaction serves as its
		// enclosing instance. Missing keys give empty strings, and a missing sortOrdNo gives -1.
		InvestmentTransaction.FilterType filterType = Objects
				.requireNonNull(new InvestmentTransaction()).new FilterType();

		filterType.setCode(json.optString("filterCode"));
		filterType.setName(json.optString("filterName"));
		filterType.setSortOrder(json.optInt("sortOrdNo", -1));
		filterType.setValue(json.optString("filterValue"));

		return filterType;
	}

	/**
	 * Each activity has an optional description, which defaults to "", and a values array of
	 * entries keyed by fieldId. A matching fieldId sets one property, unknown ids are ignored, and
	 * a repeated id overwrites the earlier value. Money fields hold an object:
	 * {"fieldId":"amount","value":{"value":"12.50","currency":"USD"}} gives the amount
	 * Dollar("12.50") and the currency USD.
	 */
	private InvestmentTransaction createTransactionHistoryObjectFromJSON(
			JSONObject json) throws JSONException {
		InvestmentTransaction transaction = new InvestmentTransaction();

		String description = json.optString("description");
		if (StringUtil.isNullOrEmpty(description)) {
			description = "";
		}
		transaction.setDescription(description);

		JSONArray jsonArray = json.optJSONArray("values");
		for (int j = 0; j < jsonArray.length(); j++) {
			// The cast throws ClassCastException when an element is not an object, and the
			// caller's catch-all records that as an unexpected error.
			JSONObject jsonObject = (JSONObject) jsonArray.opt(j);
			if (jsonObject.optString("fieldId").equals("amount")) {
				transaction.setAmount(new Dollar(getMoneyValue(jsonObject)
						.optString("value")));
				transaction.setAmountCurrency(jsonObject.getJSONObject("value")
						.optString("currency"));
			}

			if (jsonObject.optString("fieldId").equals("date")) {
				transaction.setDate(jsonObject.optString("value"));
			}
			if (jsonObject.optString("fieldId").equals("is-intraday")) {
				transaction.setIntraDay(jsonObject.optBoolean("value"));
			}
			if (jsonObject.optString("fieldId").equals("as-of-date")) {
				transaction.setAsOfDate(jsonObject.optString("value"));
			}
			if (jsonObject.optString("fieldId").equals("quantity")) {
				transaction.setQuantity(jsonObject.optDouble("value"));
			}

			if (jsonObject.optString("fieldId").equals("is-trade")) {
				transaction.setTrade(jsonObject.optBoolean("value"));
			}
			if (jsonObject.optString("fieldId").equals("trans-type")) {
				transaction.setTransactionType(jsonObject.optString("value"));
			}

			if (jsonObject.optString("fieldId").equals("settle-date")) {
				transaction.setSettleDate(jsonObject.optString("value"));

			}
			if (jsonObject.optString("fieldId").equals("trade-date")) {
				transaction.setTradeDate(jsonObject.optString("value"));

			}
			if (jsonObject.optString("fieldId").equals("symbol")) {
				transaction.setSymbol(jsonObject.optString("value"));
				// isSymbol is set only when the entry's field label is exactly "Symbol"; the
				// symbol text is stored either way.
				if (jsonObject.optString("field").equals("Symbol")) {
					transaction.setIsSymbol(true);

				}

			}

			if (jsonObject.optString("fieldId").equals("price")) {
				transaction.setPrice(new Dollar(getMoneyValue(jsonObject)
						.optString("value")));
				transaction.setPriceCurrency(jsonObject.getJSONObject("value")
						.optString("currency"));
			}

			if (jsonObject.optString("fieldId").equals("cost")) {
				transaction.setCost(new Dollar(getMoneyValue(jsonObject)
						.optString("value")));
				transaction.setCostCurrency(jsonObject.getJSONObject("value")
						.optString("currency"));
			}
		}

		return transaction;
	}

	/**
	 * Logs and returns null when value is missing or is not an object. The callers then call
	 * optString on that null, which throws NullPointerException and ends in the unexpected-error
	 * branch.
	 */
	private JSONObject getMoneyValue(JSONObject jsonObject) {
		JSONObject value = null;
		try {
			value = jsonObject.getJSONObject("value");
		} catch (JSONException e) {
			JPLog.e("Failed to get money value", e);
		}
		return value;
	}

}
