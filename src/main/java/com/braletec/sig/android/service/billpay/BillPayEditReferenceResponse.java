/*
 * Holds one existing payment as the starting values of an edit: ids, product, schedule, funding
 * account, amounts, dates, memo, option ids and any locks. There are no setters, so the fields
 * change only when a reply is read. A key the reply lacks leaves its field null, which for amounts
 * and lists means absent, not zero or empty.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.PaymentLock;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.Dollar;

import java.util.List;

/**
 * What a bill payment edit starts from, filled by Gson; the field names are the JSON keys. An
 * option id of "-999" means no option was chosen; validatePaymentEdit needs advancedPaymentOptionId
 * always, and paymentOptionId for products other than MERCHANT.
 */
public class BillPayEditReferenceResponse extends JPResponse {

    private String id;
    private String token;
    private String product;
    private Recurrence recurrence;
    private String fundingAccountId;
    private Dollar amount;
    /**
     * Both dates are held as the received strings; nothing here parses or checks them.
     */
    private String dueDate;
    private String processDate;
    private String memo;
    /**
     * Option ids are strings, so the no-option marker must be compared with equals, not as a
     * number.
     */
    private String paymentOptionId;
    private String advancedPaymentOptionId;
    /**
     * The four extra amounts are separate Dollar values; this class does not add them to amount or
     * to each other.
     */
    private Dollar additionalEscrowAmount;
    private Dollar additionalPrincipalAmount;
    private Dollar additionalInterestAmount;
    private Dollar otherFees;
    private Dollar unpaidLateCharges;
    /**
     * Null, not an empty list, when the reply carries no locks.
     */
    private List<PaymentLock> paymentLocks;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getProduct() {
        return product;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public String getFundingAccountId() {
        return fundingAccountId;
    }

    public Dollar getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getProcessDate() {
        return processDate;
    }

    public String getMemo() {
        return memo;
    }

    public String getPaymentOptionId() {
        return paymentOptionId;
    }

    public String getAdvancedPaymentOptionId() {
        return advancedPaymentOptionId;
    }

    public Dollar getAdditionalEscrowAmount() {
        return additionalEscrowAmount;
    }

    public Dollar getAdditionalPrincipalAmount() {
        return additionalPrincipalAmount;
    }

    public Dollar getAdditionalInterestAmount() {
        return additionalInterestAmount;
    }

    public Dollar getOtherFees() {
        return otherFees;
    }

    public Dollar getUnpaidLateCharges() {
        return unpaidLateCharges;
    }

    public List<PaymentLock> getPaymentLocks() {
        return paymentLocks;
    }
}
