package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Position;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for retrieving an account's positions.
 */
public class PositionsService extends JPService {

	/**
	 * Request parameter name for the account ID.
	 */
	private static final String EXTRA_ACCOUNT_ID = "accountId";

	/**
	 * Creates a new PositionsService.
	 * 
	 * @param context
	 *            the Android application's context
	 */
	public PositionsService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	/**
	 * Gets the positions for the account with the specified accountId. If this
	 * call is successful the response will contain source accounts for the
	 * positions.
	 * 
	 * @param accountId
	 *            the ID of the account to get positions for
	 * @param cpc
	 *            boolean flag for an account that might be a Retail CPC account
	 * @return a PositionResponse containing a list of accounts and their corresponding
	 *         positions
	 */

	public PositionResponse getPositions(String accountId, boolean cpc) {

		String url;
		// CPC accounts use a separate gateway path with the same parameters.
		if (cpc) {
			url = getGatewayServiceURL("path_positions_cpc");
		} else {
			url = getGatewayServiceURL("path_positions");
		}

		PositionResponse response = new PositionResponse();

		try {

			Hashtable<String, String> params = getStandardParameters(getAppInfo());

			params.put(EXTRA_ACCOUNT_ID, accountId);

			JSONObject json = JSONClient.connect(getAppInfo(), url, params);

			JSONArray accountsJSON = json.optJSONArray("accounts");

			// Server errors are recorded even when accounts are parsed, so a response can hold
			// both.
			response.setErrorMessagesFromJSONArray(json);

			// An empty array also counts as null at index 0. Only the first account is read; any
			// others are ignored.
			if (accountsJSON != null && !accountsJSON.isNull(0)) {
				JSONObject accountJSON = accountsJSON.getJSONObject(0);
				// "positions" is required, and a missing key turns the whole call into a fatal
				// error.
				JSONArray positionsJSON = accountJSON.getJSONArray("positions");

				PositionsAccount account = new PositionsAccount();

				account.setAccountUnrealizedChange(accountJSON.getString("accountUnrealizedChange"));
				account.setAccountValue(accountJSON.getString("accountValue"));
				account.setAsOfDate(accountJSON.getString("asOfDate"));
				account.setDisplayName(accountJSON.getString("displayName"));

				// isNull is true for a missing key as well as a JSON null, so these Dollar values
				// stay unset.
				if (!accountJSON.isNull("marketValue")) {
					account.setMarketValue(getDollarFromJson(accountJSON, "marketValue"));
				}

				if (!accountJSON.isNull("marketValueChange")) {
					account.setMarketValueChange(getDollarFromJson(accountJSON, "marketValueChange"));
				}

				List<Position> positions = new ArrayList<Position>();
				for (int j = 0; j < positionsJSON.length(); j++) {
					positions.add(positionFromJSON(positionsJSON.getJSONObject(j)));
				}
				account.setPositions(positions);

				List<PositionsAccount> accounts = new ArrayList<PositionsAccount>();
				accounts.add(account);

				response.setAccounts(accounts);

				// Only set when an account was parsed. A missing key gives "".
				response.setIndicatorsFootnotesUrl(json.optString("indicatorsFootnotesUrl"));
				response.setArticleDestinationUrl(json.optString("articleDestinationUrl"));

			}

		} catch (JSONException e) {
			// Accounts are set only if parsing reached setAccounts, so an error leaves them null.
			response.addGenericFatalError(e, "Could not parse response JSON.", getApplicationContext(), getAppInfo());
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	/**
	 * Converts JSON into a position.
	 * 
	 * @param json
	 *            the JSON object of a single position
	 * @return the position built from the JSON object.
	 */
	private Position positionFromJSON(JSONObject json) throws JSONException {
		// shortName, quantity and description are required. The other strings fall back to "".
		Position position = new Position();
		position.setAssetClass1(json.optString("assetClass1"));
		position.setAssetClass2(json.optString("assetClass2"));
		position.setPriceAsOfDate(json.optString("priceAsOfDate"));
		position.setPrice(getDollarFromJsonWithSubName(json, "price", "value"));
		position.setShortName(json.getString("shortName"));
		position.setUnrealizedChange(getDollarFromJsonWithSubName(json, "unrealizedChange", "value"));
		position.setValue(getDollarFromJsonWithSubName(json, "value", "value"));
		// The change comes from the same "value" object, under its "change" key.
		position.setValueChange(getDollarFromJsonWithSubName(json, "value", "change"));
		position.setCost(getDollarFromJsonWithSubName(json, "cost", "value"));
		position.setQuantity(json.getString("quantity"));
		position.setTickerSymbol(json.optString("tickerSymbol"));
		position.setCusip(json.optString("cusip"));
		position.setDescription(json.getString("description"));
		// Left unset when the key is absent.
		if (json.has("quoteCode")) {
			position.setQuoteCode(json.optString("quoteCode"));
		}

		// Flag to show shortName or description
		position.setIsShowShortName(json.optBoolean("isShowShortName"));
		// Flag to show priceAsOfDate
		position.setIsShowPriceDate(json.optBoolean("isShowPriceDate"));
		// Flag to show price
		position.setIsShowPrice(json.optBoolean("isShowPrice"));
		// Flag to show cost
		position.setIsShowCost(json.optBoolean("isShowCost"));
		// Flag to show quantity
		position.setIsShowQuantity(json.optBoolean("isShowQuantity"));
		// Flag to show value
		position.setIsShowValue(json.optBoolean("isShowValue"));
		// Flag to show symbol
		position.setIsShowSymbol(json.optBoolean("isShowSymbol"));
		// Flag to show description
		position.setIsShowDescription(json.optBoolean("isShowDescription"));
		// Flag to show unrealizedChange
		position.setIsShowUnrealizedChange(json.optBoolean("isShowUnrealizedChange"));
		// Flag to show assetClass1
		position.setIsShowAssetClass1(json.optBoolean("isShowAssetClass1"));

		// Cost indicators
		position.setCostIndicators(extractIndicatorsForPosition(json.optJSONArray("costIndicators")));

		// Quantity indicators
		position.setQuantityIndicators(extractIndicatorsForPosition(json.optJSONArray("quantityIndicators")));

		return position;
	}

	/**
	 * Method to convert JSONArray of Indicators to ArrayList of indicators
	 * 
	 * @param indicatorsJSON
	 *            the JSON array of indicators
	 * @return the list of indicators, or null if there are none
	 */
	private ArrayList<String> extractIndicatorsForPosition(JSONArray indicatorsJSON) {
		// Returns null rather than an empty list for a missing or empty array. A non-string
		// element throws ClassCastException, which is not caught here.
		ArrayList<String> indicators = null;
		if (indicatorsJSON != null && indicatorsJSON.length() != 0) {
			indicators = new ArrayList<String>();
			for (int i = 0; i < indicatorsJSON.length(); i++) {
				try {
					indicators.add((String) indicatorsJSON.get(i));
				} catch (JSONException e) {
					JPLog.e(e);
				}
			}
		}
		return indicators;
	}

	/**
	 * Returns a Dollar object from the specific JSON field. If the field
	 * doesn't exist, an empty Dollar object is returned.
	 * 
	 * @param json
	 *            the JSON object to read from
	 * @param field
	 *            the name of the field
	 * @return the Dollar value of the field
	 */
	private Dollar getDollarFromJson(JSONObject json, String field) {
		String result = json.optString(field);
		return new Dollar(result == null ? "" : result);
	}

	/**
	 * Returns a Dollar object from the specific JSON subfield. This is in place
	 * for objects that contain dollar objects.
	 * 
	 * @param json
	 *            the JSON object to read from
	 * @param field
	 *            the name of the field holding the sub object
	 * @param subfield
	 *            the name of the field within the sub object
	 * @return the Dollar value of the subfield, or an empty Dollar if the
	 *         field is missing
	 */
	private Dollar getDollarFromJsonWithSubName(JSONObject json, String field, String subfield) {
		// A missing or non-object field gives an empty Dollar instead of throwing.
		JSONObject subJson = json.optJSONObject(field);
		return subJson == null ? new Dollar("") : getDollarFromJson(subJson, subfield);
	}

}
