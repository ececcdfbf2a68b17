/*
 * Drives the mobile check deposit exchange with the gateway. It lists the eligible accounts, then
 * runs a start, verify and commit call that each build a parameter table from the standard
 * parameters, send it to a URL looked up by key and copy the JSON reply into a response object.
 * The QuickDeposit passed along is shared state across the three calls. Start stores the
 * transaction id on it; verify reads that id and the submit counter, writes back the routing and
 * account numbers read from the images and may raise the counter; commit sends the id again.
 * Caught failures become a generic fatal error on the returned response instead of an exception.
 */
package com.braletec.sig.android.service.quickdeposit;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.DollarDeserializer;
import com.braletec.sig.android.domain.QuickDeposit;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Quick Deposit service.
 *
 */
public class QuickDepositService extends JPService {

    public QuickDepositService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }

    /* Load a list of Quick Deposit accounts */
    public QuickDepositAccountsResponse getAccounts() {

        // Created before the call so the catch block has an object to attach the fatal error to;
        // on success it is replaced by the Gson result.
        QuickDepositAccountsResponse response = new QuickDepositAccountsResponse();
        try {

            // Get parameters and construct URL
            Hashtable<String,String> params = getStandardParameters(getAppInfo());
            String svcUrl = getGatewayServiceURL("path_quick_deposit_list_accounts");

            // Connect
            JSONObject json = JSONClient.connect(getAppInfo(), svcUrl, params);

            // Build Domain Object from JSONObject
            response.setErrorMessagesFromJSONArray(json);
            // Only a reply with no error messages is mapped; otherwise the response keeps just the
            // errors set above.
            if (!response.hasErrors()) {

                GsonBuilder builder = new GsonBuilder();
                // Dollar fields in the reply go through the custom deserializer instead of Gson's
                // default reflective mapping.
                builder.registerTypeAdapter(Dollar.class, new DollarDeserializer());
                Gson gson = builder.create();

                // The whole reply, including its error list, is deserialized into a fresh
                // response, so the object built above is discarded; if parsing throws, the
                // assignment never happens and the catch marks the original object.
                response = gson.fromJson(json.toString(), QuickDepositAccountsResponse.class);
            }

        } catch (Exception e) {
            // Catching Exception here also covers Gson parse failures and runtime errors, not just
            // connection problems.
            response.addGenericFatalError(e, "Unable to connect to service",
                    getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Service call to start the quick deposit flow.
     *
     * @param deposit Deposit in progress, we'll use the amount and the account from this deposit.
     * @return The response from the service.
     */
    public QuickDepositStartResponse startTransaction(QuickDeposit deposit) {

        QuickDepositStartResponse response = new QuickDepositStartResponse();
        try {

            // Get parameters and construct URL
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            // toPlainString keeps the amount out of exponent notation, so an amount held as 1E+2
            // is sent as "100".
            params.put("amount", deposit.getAmount().getAmount().toPlainString());
            params.put("accountId", deposit.getDepositToAccount().getId());
            // The location id is optional; ulid is left out entirely when it is null or empty.
            if(StringUtil.isNotNullOrEmpty(deposit.getLocationId())) {
                params.put("ulid", String.valueOf(deposit.getLocationId()));
            }

            String svcUrl = getGatewayServiceURL("path_quick_deposit_start");

            // Connect
            JSONObject json = JSONClient.connect(getAppInfo(), svcUrl, params);

            // Build Domain Object from JSONObject
            response.setErrorMessagesFromJSONArray(json);
            // optBoolean yields false when a key is absent, so a reply missing these flags reads
            // as not approved and free of errors; the transactionId stored on the deposit
            // afterwards is what verify and commit send back.
            response.setApprovedForDeposit(json.optBoolean("approvedForDeposit"));
            response.setHasErrorWithAmount(json.optBoolean("hasErrorWithAmount"));
            response.setHasErrorWithDepositAccount(json.optBoolean("hasErrorWithDepositAccount"));

            // Update the transaction id on the deposit
            deposit.setTransactionId(json.optString("transactionId"));

        } catch (ChaseException e) {
            // Only this exception type is turned into an error response here; other exceptions
            // propagate to the caller.
            response.addGenericFatalError(e, "Unable to connect to service",
                    getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Call the quick deposit verify service.
     *
     * @param deposit This holds the info to be send to the server and be updated with post results.
     * @return Response from the server
     */
    public QuickDepositVerifyResponse verifyTransaction(QuickDeposit deposit) {

        QuickDepositVerifyResponse response = new QuickDepositVerifyResponse();
        try {

            // Get parameters and construct URL
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            // The transaction id stored by startTransaction ties this verify to that start;
            // submitCounter tells the server which attempt this is, starting from whatever the
            // deposit holds.
            params.put("transactionId", deposit.getTransactionId());
            params.put("submitCounter", Integer.valueOf(deposit.getSubmitCounter()).toString());
            params.put("amount", deposit.getAmount().getAmount().toPlainString());

            String svcUrl = getGatewayServiceURL("path_quick_deposit_verify");

            // Make multipart post
            String[] names = {"checkImageFront", "checkImageBack"};
            String[] mimetypes = {"image/jpeg", "image/jpeg"};
            byte[][] images = {deposit.getCheckImageFront(), deposit.getCheckImageBack()};
            JSONObject json = JSONClient.sendMultiPartPost(getAppInfo(), svcUrl, params, names, images,
                    mimetypes, getAppInfo().getChannelId());

            response.setErrorMessagesFromJSONArray(json);

            // Always set the following states
            response.setAccountNumberEditable(json.optBoolean("isAccountNumberEditable"));
            response.setAmountEditable(json.optBoolean("isAmountEditable"));
            response.setRoutingNumberEditable(json.optBoolean("isRoutingNumberEditable"));
            response.setHasErrorWithAmount(json.optBoolean("hasErrorWithAmount"));
            // The single images error flag from the reply is stored as the front-image error.
            response.setHasErrorWithCheckFrontImage(json.optBoolean("hasErrorWithCheckImages"));
            boolean hasError = json.optBoolean("hasErrorWithRoutingNumber");
            response.setHasErrorWithRoutingNumber(hasError);
            response.setRoutingNumberEditable(hasError);
            hasError = json.optBoolean("hasErrorWithAccountNumber");
            response.setHasErrorWithAccountNumber(hasError);
            response.setAccountNumberEditable(hasError);

            // Set item sequence number and success state
            response.setItemSequenceNumber(json.optString("itemSequenceNumber"));
            // success defaults to false when the reply omits it.
            response.setSuccess(json.optBoolean("success", false));

            // Set disclosure content
            String disclosureTitle = json.optString("trayContentTitle");
            String disclosureContent = json.optString("trayContent");
            // optString returns an empty string for missing keys, so with neither key present the
            // footnote is just the two newlines.
            response.setFootNote(disclosureTitle + "\n\n" + disclosureContent);

            // Set fields that may need to be updated in Deposit object
            String readRoutingNumber = json.optString("readRoutingNumber");
            String readAccountNumber = json.optString("readAccountNumber");
            String depositAmount = json.optString("depositAmount");
            // The numbers read from the check images overwrite the deposit's values
            // unconditionally, becoming empty strings when the reply lacks them.
            deposit.setRoutingNumber(readRoutingNumber);
            deposit.setAccountNumber(readAccountNumber);
            // The amount is replaced only when the server returns one, so an absent depositAmount
            // keeps the amount already on the deposit.
            if(StringUtil.isNotNullOrEmpty(depositAmount)) {
                deposit.setAmount(new Dollar(depositAmount));
            }

            // Set fields we need to display to user
            String readAmount = json.optString("readAmount");
            // readAmount stays unset on the response when the reply has none.
            if (StringUtil.isNotNullOrEmpty(readAmount)) {
                response.setReadAmount(new Dollar(readAmount));
            }

            // Error code 20452 increments the submit counter
            if (response.hasErrorCode("20452")) {
                // Raising the counter on the deposit means the next verifyTransaction sends
                // submitCounter one higher, for example 0 becomes 1.
                deposit.setSubmitCounter(deposit.getSubmitCounter()+1);
            }

        } catch (ChaseException e) {
            response.addGenericFatalError(e, "Unable to connect to service",
                    getApplicationContext(), getAppInfo());
        }
        return response;
    }

    /**
     * Finishes the deposit; any non-empty corrected value marks the request as an update and sends
     * the deposit's item sequence number with the corrections.
     */
    public QuickDepositCompleteResponse commitTransaction(QuickDeposit deposit, String correctedRoutingNumber, String correctedAccountNumber,
                                                          String correctedAmount) {
        QuickDepositCompleteResponse response = new QuickDepositCompleteResponse();
        try {
            // Get parameters and construct URL
            Hashtable<String, String> params = getStandardParameters(getAppInfo());

            // If all three corrections are null or empty, neither updateRequired nor any corrected
            // field is sent.
            if (StringUtil.isNotNullOrEmpty(correctedAccountNumber) ||
                StringUtil.isNotNullOrEmpty(correctedRoutingNumber) ||
                StringUtil.isNotNullOrEmpty(correctedAmount)) {
                params.put("updateRequired", "true");
                params.put("itemSequenceNumber", deposit.getItemSequenceNumber());
                addParamIfNotNull(params, "correctedAccountNumber", correctedAccountNumber);
                addParamIfNotNull(params, "correctedRoutingNumber", correctedRoutingNumber);
                addParamIfNotNull(params, "correctedDepositAmount", correctedAmount);
            }

            // Send the transactionId and start amount from the deposit, when available
            if (deposit != null) {
                // Hashtable rejects null values, so the id is added only when present and the
                // missing case is just logged.
                if (deposit.getTransactionId() != null) {
                  params.put("transactionId", deposit.getTransactionId());
                } else {
                    JPLog.e("Did not have the transaction ID from the previous call.  Not adding it into commit.");
                }

                Dollar depositAmount = deposit.getAmount();
                // Each level is checked before use, so a deposit without an amount still commits,
                // only without startDepositAmount.
                if ((depositAmount != null) && (depositAmount.getAmount() != null) 
                   && (depositAmount.getAmount().toPlainString() != null)) {
                    params.put("startDepositAmount", depositAmount.getAmount().toPlainString());
                } else {
                    JPLog.e("Did not have deposit start amount.");
                }
            } else {
                JPLog.e("Deposit was null.  Request will not have a transactionId or startDepositAmount.");
            }

            String svcUrl = getGatewayServiceURL("path_quick_deposit_complete");


            // Connect
            JSONObject json = JSONClient.connect(getAppInfo(), svcUrl, params);

            // Build Domain Object from JSONObject
            response.setErrorMessagesFromJSONArray(json);
            // getString throws JSONException when the key is missing, which the second catch turns
            // into a parse error; since effectiveDate comes first, a reply without it leaves every
            // later field unset.
            response.setEffectiveDate(json.getString("effectiveDate"));
            response.setAvailableBalance(new Dollar(json.optString("availableBalance")));
            response.setPresentBalance(new Dollar(json.optString("presentBalance")));
            response.setDelayedAmount1(new Dollar(json.optString("delayedAmount1")));
            response.setDelayedAmountAvailableDate1(json.optString("delayedAmountAvailableDate1"));
            response.setDelayedAmount2(new Dollar(json.optString("delayedAmount2")));
            response.setDelayedAmountAvailableDate2(json.optString("delayedAmountAvailableDate2"));
            response.setPayingBank(json.optString("payingBank"));
            response.setOnus(json.optString("onus"));
            response.setStandardBottom(json.optString("standardBottom"));
            response.setVariableBottom(json.optString("variableBottom"));
            response.setLargeDollar(json.optString("largeDollar"));
            
            // These two are also required; unlike the optString fields above, their absence fails
            // the parse, though the balances already set remain on the response.
            response.setTrayContentTitle(json.getString("trayContentTitle"));
            response.setTrayContent(json.getString("trayContent"));

        } catch (ChaseException e) {
            // Connection failures and parse failures get different messages so the two can be told
            // apart.
            response.addGenericFatalError(e, "QD service communication error.",
                    getApplicationContext(), getAppInfo());
        } catch (JSONException e) {
            response.addGenericFatalError(e, "Could not parse QD response.",
                    getApplicationContext(), getAppInfo());
        }

        return response;
    }
}
