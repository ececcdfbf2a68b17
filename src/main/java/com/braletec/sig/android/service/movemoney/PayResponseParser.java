/*
 * Maps payment JSON to Payment objects and fills a ServiceResponse from validation or submission
 * replies. convertToTransaction reads a few named keys and passes a values array to the Payment to
 * interpret. parseValidationResponse reads an optional nested payment object, then the top-level
 * keys, then the agreement, from and payee objects. Reads use org.json opt methods, so missing
 * keys yield empty strings instead of exceptions.
 */
package com.braletec.sig.android.service.movemoney;

import android.text.TextUtils;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.util.JPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResponseParser extends ResponseParser<Payment> {

    @Override
    protected Payment convertToTransaction(JSONObject json) {
        Payment pay = new Payment();
        // The same paymentId is stored as both the payment id and the transaction id.
        pay.setPaymentId(json.optString("paymentId"));
        pay.setHeaderText(json.optString("headerText"));
        pay.setProduct(json.optString("product"));
        pay.setTransactionId(json.optString("paymentId"));
        // A malformed values array is logged, and the payment is still returned with the fields
        // set above.
        try {
            pay.setValuesFromJSON(json.optJSONArray("values"));
        } catch (JSONException e) {
            JPLog.e("Error parsing payment data", e);
        }
        return pay;
    }

    @Override
    public ServiceResponse parseValidationResponse(ServiceResponse resp, JSONObject json) {
        // The nested object must be a JSON object or the cast throws; its four fields are read
        // first, so top-level values can replace them afterwards.
        if (!json.isNull("payment")) {
            JSONObject payment = (JSONObject) json.opt("payment");
            resp.setProcessDate(payment.optString("processDate"));
            resp.setDueDate(payment.optString("dueDate"));
            resp.setPaymentId(payment.optString("paymentId"));
            resp.setStatus(payment.optString("status"));
        }

        if (json.has("formId")) {
            resp.setFormId(json.optString("formId"));
        }

        String includesOptionalProductFee = json.optString("includesOptionalProductFee");

        // The fee flag is stored only when it is neither empty nor the text null in any letter
        // case.
        if (!TextUtils.isEmpty(includesOptionalProductFee)
            && !"null".equalsIgnoreCase(includesOptionalProductFee)) {
            resp.setIncludesOptionalProductFee(includesOptionalProductFee);
        }

        // These top-level reads run after the nested "payment" block and replace its four values
        // only when the matching top-level key is present.
        if (json.has("status")) resp.setStatus(json.optString("status"));
        if (json.has("paymentId")) resp.setPaymentId(json.optString("paymentId"));
        if (json.has("processDate")) resp.setProcessDate(json.optString("processDate"));
        if (json.has("dueDate")) resp.setDueDate(json.optString("dueDate"));
        // Total and memo are always written, as an empty string when the key is missing.
        resp.setTotalPaymentAmount(json.optString("totalPaymentAmount"));
        resp.setMemo(json.optString("memo"));

        // Agreement, from account and payee are each built only when their key holds a JSON
        // object; the payee Account has no id.
        JSONObject agreementJSON = json.optJSONObject("agreement");
        if (agreementJSON != null) {
            Agreement agreement = new Agreement();
            agreement.setTitle(agreementJSON.optString("title"));
            agreement.setContent(agreementJSON.optString("content"));
            resp.setAgreement(agreement);
        }

        JSONObject fromAccountJSON = json.optJSONObject("from");

        if (fromAccountJSON != null) {
            Account from = new Account();
            from.setId(fromAccountJSON.optString("id"));
            from.setName(fromAccountJSON.optString("name"));
            from.setMask(fromAccountJSON.optString("mask"));

            resp.setFrom(from);
        }

        JSONObject billPayPayee = json.optJSONObject("billPayPayee");

        if (billPayPayee != null) {
            Account toPayee = new Account();
            toPayee.setName(billPayPayee.optString("name"));
            toPayee.setNickname(billPayPayee.optString("nickName"));
            toPayee.setMask(billPayPayee.optString("mask"));

            resp.setBillPayPayee(toPayee);
        }

        return resp;
    }

}
