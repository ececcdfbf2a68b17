/*
 * Loads reward details for an account and fetches a rewards redemption link from the gateway.
 * getAccountRewardsDetail turns each object in the "rewards" array into an AccountRewardsDetail
 * that holds the same key/value data twice: as a Hashtable for lookup and as a list of
 * RewardDetailValue pairs. Every value is stored as a string, with the displayFormat and failed
 * fields converted explicitly. Both calls copy fields only when the reply has no error messages,
 * and turn exceptions inside the try block into a generic fatal error.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.AccountRewardsDetail;
import com.braletec.sig.android.domain.RewardDetailValue;
import com.braletec.sig.android.util.Cast;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRewardsDetailService extends JPService {
	public AccountRewardsDetailService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public AccountRewardsDetailResponse getAccountRewardsDetail(
			String accountID) {
		AccountRewardsDetailResponse accountRewardsDetailResponse = new AccountRewardsDetailResponse();
		String url = getGatewayServiceURL("path_account_rewards_detail");
		Hashtable<String, String> requestParams = getStandardParameters(getAppInfo());
		
		// The id is wrapped in brackets, so an account id of 123 is sent as accountIds=[123].
		requestParams.put("accountIds", "[" + accountID + "]");

		try {
			JSONObject response = JSONClient.connect(getAppInfo(), url,
					requestParams);
			accountRewardsDetailResponse.setErrorMessagesFromJSONArray(response);
			if (accountRewardsDetailResponse.hasErrors()) {
				return accountRewardsDetailResponse;
			} else {
				accountRewardsDetailResponse.setFootNote(response.optString("footnote"));
				accountRewardsDetailResponse.setLoyaltySplashMsg(response.optString("loyaltySplashMsg"));
				
				// getJSONArray throws when "rewards" is missing, which gives a fatal error; an
				// empty array ends as a null list on the response, because the setter stores empty
				// lists as null.
				JSONArray rewards = response.getJSONArray("rewards");
				int rewardsLength = rewards.length();
				
				List<AccountRewardsDetail> accountRewardsDetailListA = new ArrayList<AccountRewardsDetail>();

				for (int i = 0; i < rewardsLength; i++) {
					AccountRewardsDetail accountRewardsDetailA = new AccountRewardsDetail();
					Hashtable<String, String> valuePairs = new Hashtable<String, String>();

					JSONObject rewardObj = rewards.getJSONObject(i);
					ArrayList<RewardDetailValue> allRewardsvaluePairs = new ArrayList<RewardDetailValue>();
					String value = "";

					if (rewardObj != null) {
						// The pair list follows the order in which keys() yields them, while the
						// Hashtable keeps no order.
						Iterator<String> keys = Cast.uncheckedCast(rewardObj.keys());

						while (keys.hasNext()) {
							String key = keys.next();
							
							// displayFormat must read as an int and failed as a boolean, or getInt
							// and getBoolean throw and the whole call fails; for example a
							// displayFormat of 2 is stored as "2". Any other key is read with
							// getString.
							if(key.equals("displayFormat")) {
								int displayFormat = rewardObj.getInt(key);
								value = Integer.valueOf(displayFormat).toString();
							} else if(key.equals("failed")) {
								boolean failed = rewardObj.getBoolean(key);
								if(failed == true) {
									value = "true";
								} else {
									value = "false";
								}
							} else {
								value = rewardObj.getString(key);
							}
							
							valuePairs.put(key, value);
							RewardDetailValue rewardDetailValue = new RewardDetailValue(key, value);
							allRewardsvaluePairs.add(rewardDetailValue);
						}
						accountRewardsDetailA.setValuePairHash(valuePairs);
						accountRewardsDetailA.setAllRewardsValuePairs(allRewardsvaluePairs);
						accountRewardsDetailListA.add(accountRewardsDetailA);
					}
				}
				// The list is set even when the loop added nothing, and in that case the setter
				// stores null.
				accountRewardsDetailResponse.setAccountRewardsDetailList(accountRewardsDetailListA);
			}
		} catch (Exception e) {
			accountRewardsDetailResponse.addGenericFatalError(e, "Unable to get account rewards details",
					getApplicationContext(), getAppInfo());
		}

		return accountRewardsDetailResponse;
	}
	
	/**
	 * Sends the account id as is, without the brackets the detail call adds, and reads only
	 * returnURI, which is empty when the reply lacks it.
	 */
	public AccountRewardsDetailResponse getAccountRewardsRedeemLink(String accountId) {
		AccountRewardsDetailResponse accountRewardsDetailResponse = new AccountRewardsDetailResponse();
		String url = getGatewayServiceURL("path_account_rewards_redeem");
		Hashtable<String, String> requestParams = getStandardParameters(getAppInfo());
		
		requestParams.put("accountId", accountId);

		try {
			JSONObject response = JSONClient.connect(getAppInfo(), url, requestParams);
			accountRewardsDetailResponse.setErrorMessagesFromJSONArray(response);
			if (accountRewardsDetailResponse.hasErrors()) {
				return accountRewardsDetailResponse;
			} else {
				accountRewardsDetailResponse.setReturnURI(response.optString("returnURI"));
			}
		} catch (Exception e) {
			accountRewardsDetailResponse.addGenericFatalError(e, "Unable to get account rewards redemption link",
					getApplicationContext(), getAppInfo());
		}

		return accountRewardsDetailResponse;
	}
}
