/*
 * Turns bill-pay JSON into Payment objects and fills a ServiceResponse from add, edit or cancel
 * replies. Fields are read with org.json opt methods, so a missing key gives an empty string or
 * false instead of an exception. Nested from and billPayPayee objects become Account values only
 * when present. convertToTransaction maps one payment object, while parseValidationResponse is
 * what MoveMoneyService.callService applies to single-transaction replies.
 */
package com.braletec.sig.android.service.movemoney;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.util.Dollar;

import org.json.JSONObject;

public class BillPayResponseParser extends ResponseParser<Payment> {

    @Override
    protected Payment convertToTransaction(JSONObject json) {
        // Keys are renamed on the way in: fundingAccountId becomes the from-account id, dueDate
        // the deliver-by date, creditAccountId the to-account id and updatable the editable flag.
        Payment payment = new Payment();
        payment.setTransactionId(json.optString("paymentId"));
        payment.setFromAccountId(json.optString("fundingAccountId"));
        payment.setAmount(new Dollar(json.optString("amount")));
        payment.setDeliverByDate(json.optString("dueDate"));
        payment.setPaymentToken(json.optString("paymentToken"));
        payment.setMemo(json.optString("memo"));
        payment.setProcessDate(json.optString("processDate"));
        payment.setToAccountId(json.optString("creditAccountId"));
        payment.setCancellable(json.optBoolean("cancellable"));
        payment.setEditable(json.optBoolean("updatable"));

        payment.setFromAccountNickname(json.optString("fundingAccountNickName"));
        payment.setFromAccountMask(json.optString("fundingAccountNumber"));
        payment.setToAccountNickname(json.optString("payeeNickName"));
        payment.setToAccountNumber(json.optString("creditAccountNumber"));
        payment.setStatus(json.optString("status"));
        payment.setFrequency(json.optString("frequency"));
        // The same frequency text is stored in both frequency fields.
        payment.setMMBFrequency(json.optString("frequency"));
        payment.setRemainingInstances(json.optString("remainingInstances"));
        payment.setPayeeId(json.optString("payeeId"));
        payment.setOpenEnded(json.optString("openEnded"));

        payment.setPaymentModelId(json.optString("paymentModelId"));
        payment.setPaymentModelToken(json.optString("paymentModelToken"));

        // optJSONObject returns null when the key is missing or not an object, leaving the
        // payment's from account unset.
        JSONObject fromAccountJSON = json.optJSONObject("from");

        if (fromAccountJSON != null) {
            Account from = new Account();
            from.setId(fromAccountJSON.optString("id"));
            from.setName(fromAccountJSON.optString("name"));
            from.setMask(fromAccountJSON.optString("mask"));

            payment.setFrom(from);
        }

        JSONObject billPayPayee = json.optJSONObject("billPayPayee");

        if (billPayPayee != null) {
            // The payee Account gets a name, nickname and mask but no id.
            Account toPayee = new Account();
            toPayee.setName(billPayPayee.optString("name"));
            toPayee.setNickname(billPayPayee.optString("nickName"));
            toPayee.setMask(billPayPayee.optString("mask"));

            payment.setBillPayPayee(toPayee);
        }

        return payment;
    }

    @Override
    public ServiceResponse parseValidationResponse(ServiceResponse resp, JSONObject json) {
        // isNull is true for a missing key or JSON null. When a nested payment object is present,
        // only process date, due date, payment id and status are read, all from that object. Memo,
        // fee flag, total, agreement and accounts are read only from a flat reply. The value must
        // be a JSON object, or the cast throws.
        if (!json.isNull("payment")) {
            JSONObject payment = (JSONObject) json.opt("payment");
            resp.setProcessDate(payment.optString("processDate"));
            resp.setDueDate(payment.optString("dueDate"));
            resp.setPaymentId(payment.optString("paymentId"));
            resp.setStatus(payment.optString("status"));
        } else {
            resp.setProcessDate(json.optString("processDate"));
            resp.setDueDate(json.optString("dueDate"));
            resp.setPaymentId(json.optString("paymentId"));
            resp.setStatus(json.optString("status"));
            resp.setMemo(json.optString("memo"));
            resp.setIncludesOptionalProductFee(json.optString("includesOptionalProductFee"));
            // The total is copied only when the key holds a non-null value; otherwise the
            // response's total is left as it was.
            if(!json.isNull("totalPaymentAmount")) {
                resp.setTotalPaymentAmount(json.optString("totalPaymentAmount"));
            }

            resp.setMemo(json.optString("memo"));

            // Agreement, from account and payee are each built only when their key holds a JSON
            // object.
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
        }

        // formId is read in either reply shape whenever the key exists.
        if (json.has("formId")) {
            resp.setFormId(json.optString("formId"));
        }

        return resp;
    }
}
