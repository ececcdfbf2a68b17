/*
 * Builds the string parameter tables for adding, editing and cancelling a bill payment. Each
 * method starts from the base class's standard parameters and fills in fields from a Payment. The
 * add path also serialises the payment's rate locks into one JSON-array parameter. If that fails
 * it returns null, which MoveMoneyService.add turns into an error response without sending
 * anything. Edit and cancel add recurring-model fields only when the payment is not one-time.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.domain.RateLock;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every override casts the Transaction to Payment, so callers must pass a Payment or the cast
 * throws ClassCastException.
 */
public class BillPayRequestGenerator extends RequestGenerator {

    public BillPayRequestGenerator(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    @Override
    public Hashtable<String, String> createAddRequest(Transaction tran, String userId, RequestFlags flags) {
        // Starts from the parent's edit parameters, which in RequestGenerator are the same
        // standard parameters the add path would return.
        Hashtable<String, String> parameters = super.createEditRequest(tran, userId, flags);
        Payment payment = (Payment) tran;
        // Hashtable rejects null values, so the payee's product and id, the account id and, on
        // submission, the form id must be non-null; only the guarded fields below have defaults.
        parameters.put("product", payment.getPayee().getProduct());
        parameters.put("payeeId", payment.getPayee().getPayeeId());
        // Missing money values go out as "0.00" and missing optional text as an empty string, so
        // these keys are always present.
        parameters.put("amount", payment.getAmount() == null ? "0.00" : payment.getAmount().toPlainString());
        parameters.put("dueDate", payment.getDueDate() != null ? payment.getDueDate() : "");
        parameters.put("memo", payment.getMemo() == null ? "" : payment.getMemo());
        parameters.put("processDate", payment.getProcessDate() != null ? payment.getProcessDate() : "");
        parameters.put("accountId", payment.getFromAccountId());
        parameters.put("validateOnly", String.valueOf(flags.isForValidation()));
        parameters.put("updateModel", String.valueOf(flags.isUpdateModel()));

        parameters.put("additionalEscrow", payment.getAdditionalEscrow() != null
                ? payment.getAdditionalEscrow().toPlainString() : "0.00");
        parameters.put("additionalPrincipal", payment.getAdditionalPrincipal() != null
                ? payment.getAdditionalPrincipal().toPlainString() : "0.00");
        parameters.put("additionalInterest", payment.getAdditionalInterest() != null
                ? payment.getAdditionalInterest().toPlainString() : "0.00");
        // optionId is taken from the payment id, and both option ids default to "0" when absent.
        parameters.put("optionId", payment.getPaymentId() != null ? payment.getPaymentId() : "0");
        parameters.put("advanceOptionId", payment.getAdvanceOptionId() != null
                ? payment.getAdvanceOptionId() : "0");

        parameters.put("otherFees", payment.getOtherFees() != null
                ? payment.getOtherFees().toPlainString() : "0.00");
        parameters.put("unpaidLateCharges", payment.getUnpaidLateCharges() != null
                ? payment.getUnpaidLateCharges().toPlainString() : "0.00");

        // A JSONException while building the lock array aborts the whole request: null is
        // returned, and MoveMoneyService.add then reports an error instead of calling the service.
        try {
            addAdditionalPrincipals(payment, parameters);
        } catch (JSONException e) {
            JPLog.e("Error while parsing additionalPrincipalLocks list. " + e.getMessage());
            return null;
        }

        // formId is sent only on a real submission; VALIDATE_SINGLE and VALIDATE_MODEL requests
        // omit it.
        if (!flags.isForValidation()) {
            parameters.put("formId", payment.getFormId());
        }

        if (!payment.isOneTime()) {
        }

        return parameters;
    }

    /**
     * Serialises each RateLock as an object with lockId and lockAmount, appended to one array. The
     * parameter is rewritten after every lock with the array built so far, so the last write holds
     * all of them; two locks give a two-element array. A null or empty list leaves the key out
     * entirely.
     */
    private void addAdditionalPrincipals(Payment payment, Hashtable<String, String> parameters)
            throws JSONException {
        if (payment.getAdditionalPrincipalLocks() != null) {
            JSONArray helocBillPayLockInfo = new JSONArray();

            for (RateLock rateLock : payment.getAdditionalPrincipalLocks()) {
                JSONObject helocBillPayLock = new JSONObject();
                helocBillPayLock.put("lockId", rateLock.getLockId());
                helocBillPayLock.put("lockAmount", rateLock.getLockAmount());
                helocBillPayLockInfo.put(helocBillPayLock);

                parameters.put("helocBillPayLockInfo", helocBillPayLockInfo.toString());
            }
        }
    }

    /**
     * Edit sends the stored deliver-by date as dueDate and also uses it as processDate when the
     * payment has no process date. The amount is converted directly, so an edited payment must
     * have a non-null amount.
     */
    @Override
    public Hashtable<String, String> createEditRequest(Transaction tran, String userId, RequestFlags flags) {
        Hashtable<String, String> parameters = super.createEditRequest(tran, userId, flags);

        Payment bill = (Payment) tran;

        parameters.put("paymentId", bill.getTransactionId());
        parameters.put("paymentToken", bill.getPaymentToken());
        parameters.put("amount", bill.getAmount().toPlainString());
        parameters.put("dueDate", bill.getDeliverByDate());
        parameters.put("memo", bill.getMemo() == null ? "" : bill.getMemo() );
        parameters.put("processDate", (bill.getProcessDate()  != null
                                       ? bill.getProcessDate()
                                       : bill.getDeliverByDate()));
        parameters.put("accountId", bill.getFromAccountId());
        parameters.put("payeeId", bill.getPayeeId());
        parameters.put("validateOnly", String.valueOf(flags.isForValidation()));
        parameters.put("updateModel", String.valueOf(flags.isUpdateModel()));

        if (!flags.isForValidation()) {
            parameters.put("formId", bill.getFormId());
        }

        // Recurring payments also carry the model id, model token, openEnded flag and frequency,
        // plus remaining instances when not open-ended.
        if (!bill.isOneTime()) {
            addRepeatingFields(parameters, bill);
        }

        return parameters;
    }

    @Override
    public Hashtable<String, String> createCancelRequest(Transaction tran, String userId) {
        Hashtable<String, String> parameters = super.createCancelRequest(tran, userId);

        Payment bill = (Payment)tran;

        parameters.put("accountId", bill.getFromAccountId());
        parameters.put("paymentId", bill.getTransactionId());
        parameters.put("paymentToken", bill.getPaymentToken());

        String cancelModel = "false";

        // cancelModel becomes "true" only for a recurring payment with a non-empty model token,
        // and only then are the model token and id added; in every other case cancelModel stays
        // "false" and neither key is sent.
        if ((!bill.isOneTime()) && StringUtil.isNotNullOrEmpty(bill.getPaymentModelToken())) {
            cancelModel = "true";
            parameters.put("paymentModelToken", bill.getPaymentModelToken());
            parameters.put("paymentModelId", bill.getPaymentModelId());
        }

        parameters.put("cancelModel", cancelModel);

        return parameters;
    }

}
