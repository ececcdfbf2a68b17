/*
 * Talks to the gateway's account preview endpoints to request a preview token, disable one, and
 * load the preview profile. The two token calls post the standard parameters plus their own fields
 * and let post map the reply onto AccountPreviewTokenResponse. getProfile reads the raw JSON
 * itself and walks it top down: the customers, then each customer's accounts, then each account's
 * label/value details, building a domain object at each level. Exceptions inside each try block
 * are caught and recorded as a generic fatal error on the response that is returned.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Amount;
import com.braletec.sig.android.domain.Customer;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.ICustomer;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountPreviewService extends JPService {

	public AccountPreviewService(Context context,
			ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public AccountPreviewTokenResponse getToken(String tokenType) {
		AccountPreviewTokenResponse serviceResponse = new AccountPreviewTokenResponse();

		try {
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("tokenType", tokenType);

			String url = getGatewayServiceURL("path_accountpreview_add");
			// The response is replaced by whatever post returns; if post throws, the empty
			// response created above carries the fatal error instead.
			serviceResponse = post(getAppInfo(), url, parameters,
					AccountPreviewTokenResponse.class);
		} catch (Exception e) {
			serviceResponse.addGenericFatalError(e,
					"Could not retrieve token", getApplicationContext(),
					getAppInfo());
		}

		return serviceResponse;
	}

	public AccountPreviewTokenResponse disableToken(String tokenId, String userId) {
		AccountPreviewTokenResponse serviceResponse = new AccountPreviewTokenResponse();
		try {
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("tokenId", tokenId);
			parameters.put("userId", userId);

			String url = getGatewayServiceURL("path_accountpreview_disable");
			serviceResponse = post(getAppInfo(), url, parameters,
					AccountPreviewTokenResponse.class);
		} catch (Exception e) {
			serviceResponse.addGenericFatalError(e,
					"Could not disable token", getApplicationContext(),
					getAppInfo());
		}

		return serviceResponse;
	}

	public AccountPreviewProfileResponse getProfile() {
		AccountPreviewProfileResponse serviceResponse = new AccountPreviewProfileResponse();

		try {
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			String url = getGatewayServiceURL("path_accountpreview_profile");
			JSONObject jsonResponse = JSONClient.connect(getAppInfo(), url, parameters);
			serviceResponse.setErrorMessagesFromJSONArray(jsonResponse);

			// Profile fields are copied only when the reply had no error messages; optBoolean and
			// optString give false and an empty string for missing keys.
			if (!serviceResponse.hasErrors()) {
				serviceResponse.setReadOnlyMode(jsonResponse.optBoolean("isReadOnlyMode"));
				serviceResponse.setAsOfDate(jsonResponse.optString("asOfDate"));
				serviceResponse.setBalanceLabel(jsonResponse.optString("balanceLabel"));
				serviceResponse.setCustomers(loadCustomerList(jsonResponse));
			}
		} catch (Exception e) {
			serviceResponse.addGenericFatalError(e,
					"Could not retrieve accountpreview profile",
					getApplicationContext(), getAppInfo());
		}

		return serviceResponse;
	}

	/**
	 * Returns null, not an empty list, when the reply has no "customers" array; getJSONObject
	 * throws if an element is not an object, which fails the whole profile.
	 */
	private List<ICustomer> loadCustomerList(JSONObject jsonResponse) throws JSONException {
		JSONArray jsonArray = jsonResponse.optJSONArray("customers");

		if (jsonArray == null) {
			return null;
		}

		ArrayList<ICustomer> customers = new ArrayList<ICustomer>();

		for (int n = 0, len = jsonArray.length(); n < len; n++) {
			customers.add(loadCustomer(jsonArray.getJSONObject(n)));
		}

		return customers;
	}

	private ICustomer loadCustomer(JSONObject model) throws JSONException {
		if (model == null) {
			return null;
		}
		Customer customer = new Customer();
		customer.setName(model.optString("name"));
		customer.setAccounts(loadAccountList(model));
		return customer;
	}

	/**
	 * Uses the same null-when-absent rule as the customer list, applied to the customer's
	 * "accounts" array.
	 */
	private List<IAccount> loadAccountList(JSONObject model) throws JSONException {
		JSONArray jsonArray = model.optJSONArray("accounts");

		if (jsonArray == null) {
			return null;
		}

		ArrayList<IAccount> accounts = new ArrayList<IAccount>();

		for (int n = 0, len = jsonArray.length(); n < len; n++) {
			accounts.add(loadAccount(jsonArray.getJSONObject(n)));
		}

		return accounts;
	}

	/**
	 * mask, nickname and balance are required: getString throws JSONException when any of them is
	 * missing, and getProfile turns that into a fatal error. The balance text is handed to
	 * Amount.setValue exactly as read.
	 */
	private IAccount loadAccount(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		Account account = new Account();
		account.setMask(jsonObject.getString("mask"));
		account.setNickname(jsonObject.getString("nickname"));
		account.setValues(loadAccountDetails(jsonObject));

		Amount balance = new Amount();
		balance.setValue(jsonObject.getString("balance"));
		account.setBalance(balance);

		return account;
	}

	/**
	 * Keeps the details in reply order through a LinkedHashMap; a repeated label overwrites the
	 * earlier value but keeps its first position. Returns null when "details" is absent, and
	 * getString throws if an entry lacks "label" or "value".
	 */
	private LinkedHashMap<String, String> loadAccountDetails(JSONObject jsonModel)
			throws JSONException {
		JSONArray jsonArray = jsonModel.optJSONArray("details");

		if (jsonArray == null) {
			return null;
		}

		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

		for (int n = 0, len = jsonArray.length(); n < len; n++) {
			JSONObject jsonObject = jsonArray.getJSONObject(n);
			values.put(jsonObject.getString("label"),
					jsonObject.getString("value"));
		}

		return values;
	}

}
