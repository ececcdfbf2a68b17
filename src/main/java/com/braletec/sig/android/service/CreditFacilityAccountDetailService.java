/*
 * Fetches the details of one credit facility account from a gateway endpoint, posting the standard
 * parameters plus the account ID through JSONClient. When the server reports no errors, the
 * "creditFacilitySummaryRes" object is mapped into a CreditFacilityAccountDetail. That detail
 * holds one CreditFacilityAccountLoanDetail for each element of the summary's "details" array,
 * built by loanDetailFromJSON and buildValues. Any exception, including a required field that is
 * missing, is caught and recorded as a fatal error on the response, and in that case no details
 * are set.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.CreditFacilityAccountDetail;
import com.braletec.sig.android.domain.CreditFacilityAccountLoanDetail;
import com.braletec.sig.android.util.Cast;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditFacilityAccountDetailService extends JPService {

    /**
     * @param context the current application context
     * @param appInfo the ApplicationInfo
     */
    public CreditFacilityAccountDetailService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }

    /**
     * Gets credit facility account details for the specified account
     * @param accountId The account ID to get details for
     * @return a CreditFacilityAccountDetailResponse
     */
    public CreditFacilityAccountDetailResponse getAccountDetail(String accountId) {
        CreditFacilityAccountDetailResponse response = new CreditFacilityAccountDetailResponse();
        CreditFacilityAccountDetail detail = new CreditFacilityAccountDetail();

        String url = getGatewayServiceURL("path_credit_facility_account_detail");

        Hashtable<String, String> params = getStandardParameters(getAppInfo());

        params.put("accountId", accountId);


        JSONObject jsonResponse = null;
        try {
            jsonResponse = JSONClient.connect(getAppInfo(), url, params);

            response.setErrorMessagesFromJSONArray(jsonResponse);
            // Details are parsed only when the server returned no error messages; otherwise the
            // response carries just those errors.
            if (!response.hasErrors()) {

                // getJSONObject, getString and getJSONArray throw when a key is absent. The
                // summary object, its five scalar fields and its details array are therefore all
                // required, and one missing field drops the whole detail.
                JSONObject summaryJson = jsonResponse.getJSONObject("creditFacilitySummaryRes");

                detail.setCreditLimit(new Dollar(summaryJson.getString("creditLimit")));
                detail.setAvailable(new Dollar(summaryJson.getString("available")));
                detail.setDisplayType(summaryJson.getString("displayType"));
                detail.setMask(summaryJson.getString("mask"));
                detail.setName(summaryJson.getString("name"));

                List<CreditFacilityAccountLoanDetail> details = new ArrayList<CreditFacilityAccountLoanDetail>();
                JSONArray detailArray = summaryJson.getJSONArray("details");
                for(int i = 0; i < detailArray.length(); i++) {
                    details.add(loanDetailFromJSON(detailArray.getJSONObject(i)));
                }

                detail.setLoanDetails(details);

                response.setDetails(detail);
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Unable to get credit facility account details", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Throws JSONException if loanNumMask, loanType or maturityDate is missing. intRate becomes
     * NaN when absent, and outstanding and accruedInt become empty maps when absent.
     */
    private CreditFacilityAccountLoanDetail loanDetailFromJSON(JSONObject detail) throws JSONException {
        CreditFacilityAccountLoanDetail loanDetail = new CreditFacilityAccountLoanDetail();

        loanDetail.setLoanNumMask(detail.getString("loanNumMask"));
        loanDetail.setLoanType(detail.getString("loanType"));

        loanDetail.setIntRate(detail.optDouble("intRate"));
        loanDetail.setMaturityDate(detail.getString("maturityDate"));
        loanDetail.setOutstanding(buildValues(detail, "outstanding"));
        loanDetail.setAccruedInt(buildValues(detail, "accruedInt"));
        loanDetail.setLoanType(detail.getString("loanType"));

        return loanDetail;
    }


    /**
     * Copies every key of the named nested object into a string map. For example, an "outstanding"
     * object of {"principal":"100.00"} yields principal mapped to "100.00". An absent or
     * non-object field gives an empty map.
     */
    private Hashtable<String, String> buildValues(JSONObject jsonObject, String name) throws JSONException {
        Hashtable<String, String> values = new Hashtable<String, String>();
        JSONObject valuesJson = jsonObject.optJSONObject(name);
        if (valuesJson != null) {
            // keys() returns an untyped Iterator, so this cast only supplies the String element
            // type.
            Iterator<String> keys = Cast.<Iterator<String>>uncheckedCast(valuesJson.keys());
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, valuesJson.getString(key));
            }
        }
        return values;
    }
}
