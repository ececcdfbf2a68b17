/*
 * Builds edit and cancel parameter tables for a generic payment, layering Payment fields on top of
 * the base class's standard parameters. There is no add override, so adding uses
 * RequestGenerator's plain standard parameters. Recurring-model fields are added only for payments
 * that are not one-time.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class PayRequestGenerator extends RequestGenerator {

    public PayRequestGenerator(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    @Override
    public Hashtable<String, String> createEditRequest(Transaction transaction, String userId,
                                                       RequestFlags flags) {
        Hashtable<String, String> parameters = super.createEditRequest(transaction, userId, flags);

        // The transaction must be a Payment or this cast throws ClassCastException.
        Payment pay = (Payment) transaction;

        parameters.put("paymentId", pay.getTransactionId());
        parameters.put("paymentToken", pay.getPaymentToken());
        // The amount is converted without a null check, and Hashtable rejects null values, so
        // amount, ids, token and dates must be set.
        parameters.put("amount", pay.getAmount().toPlainString());
        parameters.put("dueDate", pay.getDeliverByDate());
        parameters.put("memo", pay.getMemo() == null ? "" : pay.getMemo());
        // processDate is always the deliver-by date here, so any separate process date on the
        // payment is not sent.
        parameters.put("processDate", pay.getDeliverByDate());
        parameters.put("accountId", pay.getFromAccountId());
        parameters.put("payeeId", pay.getPayeeId());
        parameters.put("validateOnly", String.valueOf(flags.isForValidation()));
        parameters.put("updateModel", String.valueOf(flags.isUpdateModel()));

        // formId is included only for a real submission, not for validation-only flags.
        if (!flags.isForValidation()) {
            parameters.put("formId", pay.getFormId());
        }

        if (!pay.isOneTime()) {
            addRepeatingFields(parameters, pay);
        }

        return parameters;
    }

    @Override
    public Hashtable<String, String> createCancelRequest(Transaction transaction, String userId) {
        Hashtable<String, String> parameters = super.createCancelRequest(transaction, userId);

        Payment pay = (Payment) transaction;

        parameters.put("accountId", pay.getFromAccountId());
        parameters.put("paymentId", pay.getTransactionId());
        parameters.put("paymentToken", pay.getPaymentToken());

        String cancelModel = "false";

        // cancelModel is "true", and the model token and id are sent, only for a recurring payment
        // with a non-empty model token; otherwise cancelModel is "false" and neither key is added.
        if ((!pay.isOneTime()) && StringUtil.isNotNullOrEmpty(pay.getPaymentModelToken())) {
            cancelModel = "true";
            parameters.put("paymentModelToken", pay.getPaymentModelToken());
            parameters.put("paymentModelId", pay.getPaymentModelId());
        }

        parameters.put("cancelModel", cancelModel);

        return parameters;
    }
}
