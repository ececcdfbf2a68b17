/*
 * Holds the bill-pay payee data from a service reply as a plain serializable bean. Payees, payment
 * statuses, payment options, funding accounts and rate locks are kept as lists, dates and amounts
 * as unparsed strings, and there are three boolean flags for additional escrow, interest and
 * principal. Every field starts as null or false and is filled through its setter;
 * payeeFootnoteMsg is public, so it can also be assigned directly. No method validates, converts
 * or copies what it is given, and the PaymentStatus entries are inner objects tied to one response
 * instance.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.Account.Value;
import com.braletec.sig.android.domain.FundingAccount;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.PaymentOption;
import com.braletec.sig.android.domain.RateLock;
import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every object in its lists, so each element type
 * must itself be serializable or writing fails with NotSerializableException.
 */
public class GetPayeesResponse extends JPResponse implements Serializable {

    /**
     * Lists are stored by reference: a getter returns the same list instance its setter received,
     * so a change made through either side is seen by both.
     */
    private List<Payee> payees;
    /**
     * Elements are instances of the inner PaymentStatus class below, and each one is bound to an
     * enclosing response.
     */
    private List<PaymentStatus> paymentStatus;
    private String cutOffMessage;
    private List<PaymentOption> paymentOptions;
    /**
     * This date and the others below are kept exactly as supplied, with no parsing or format
     * check, so a caller must parse them before comparing or doing date arithmetic.
     */
    private String earliestProcessDate;
    private String lastPaymentDate;
    /**
     * Amounts and fees are strings too, so the class does no numeric rounding or validation.
     */
    private String lastPaymentAmount;
    /**
     * These flags are false until set. The is-prefixed getters and set-prefixed setters follow
     * bean naming, which makes the property names additionalEscrow, additionalInterest and
     * additionalPrincipal.
     */
    private boolean isAdditionalEscrow;
    private boolean isAdditionalInterest;
    private boolean isAdditionalPrincipal;
    private List<FundingAccount> fundingAccounts;
    private List<RateLock> additionalPrincipalLocks;
    private String earliestDueDate;
    /**
     * This list is independent of paymentOptions; neither setter reads or changes the other list.
     */
    private List<PaymentOption> advancedPaymentOptions;
    private String minDueDate;
    private String minDueAmount;
    private String nextPaymentDate;
    private String otherFees;
    private String unpaidLateCharges;
    /**
     * Unlike the other fields this one is public, so code can read or write it without going
     * through the accessors below.
     */
    public String payeeFootnoteMsg;

    public List<Payee> getPayees() {
        return payees;
    }

    public void setPayees(List<Payee> payees) {
        this.payees = payees;
    }

    public List<PaymentStatus> getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(List<PaymentStatus> paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getCutOffMessage() {
        return cutOffMessage;
    }

    public void setCutOffMessage(String cutOffMessage) {
        this.cutOffMessage = cutOffMessage;
    }

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(List<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public String getEarliestProcessDate() {
        return this.earliestProcessDate;
    }

    public void setEarliestProcessDate(String earliestProcessDate) {
        this.earliestProcessDate = earliestProcessDate;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public String getLastPaymentAmount() {
        return lastPaymentAmount;
    }

    public void setLastPaymentAmount(String lastPaymentAmout) {
        this.lastPaymentAmount = lastPaymentAmout;
    }

    public boolean isAdditionalEscrow() {
        return isAdditionalEscrow;
    }

    public void setAdditionalEscrow(boolean additionalEscrow) {
        isAdditionalEscrow = additionalEscrow;
    }

    public boolean isAdditionalInterest() {
        return isAdditionalInterest;
    }

    public void setAdditionalInterest(boolean additionalInterest) {
        isAdditionalInterest = additionalInterest;
    }

    public boolean isAdditionalPrincipal() {
        return isAdditionalPrincipal;
    }

    public void setAdditionalPrincipal(boolean additionalPrincipal) {
        isAdditionalPrincipal = additionalPrincipal;
    }

    public List<FundingAccount> getFundingAccounts() {
        return fundingAccounts;
    }

    public void setFundingAccounts(List<FundingAccount> fundingAccounts) {
        this.fundingAccounts = fundingAccounts;
    }

    public List<RateLock> getAdditionalPrincipalLocks() {
        return additionalPrincipalLocks;
    }

    public void setAdditionalPrincipalLocks(List<RateLock> additionalPrincipalLocks) {
        this.additionalPrincipalLocks = additionalPrincipalLocks;
    }

    public String getEarliestDueDate() {
        return earliestDueDate;
    }

    public void setEarliestDueDate(String earliestDueDate) {
        this.earliestDueDate = earliestDueDate;
    }

    public List<PaymentOption> getAdvancedPaymentOptions() {
        return advancedPaymentOptions;
    }

    public void setAdvancedPaymentOptions(List<PaymentOption> advancedPaymentOptions) {
        this.advancedPaymentOptions = advancedPaymentOptions;
    }

    public String getMinDueDate() {
        return minDueDate;
    }

    public void setMinDueDate(String minDueDate) {
        this.minDueDate = minDueDate;
    }

    public String getMinDueAmount() {
        return minDueAmount;
    }

    public void setMinDueAmount(String minDueAmount) {
        this.minDueAmount = minDueAmount;
    }

    public String getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(String otherFees) {
        this.otherFees = otherFees;
    }

    public String getUnpaidLateCharges() {
        return unpaidLateCharges;
    }

    public void setUnpaidLateCharges(String unpaidLateCharges) {
        this.unpaidLateCharges = unpaidLateCharges;
    }

    public String getPayeeFootnoteMsg() {
        return payeeFootnoteMsg;
    }

    public void setPayeeFootnoteMsg(String payeeFootnoteMsg) {
        this.payeeFootnoteMsg = payeeFootnoteMsg;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    /**
     * This is a non-static inner class. Building one needs an enclosing instance (response.new
     * PaymentStatus(...)), and serializing it also serializes that enclosing GetPayeesResponse, so
     * both classes must be serializable, as they are.
     */
    public class PaymentStatus implements Serializable {

        private String label;
        private String subLabel;
        private Value value;
        private String treatment;
        private String warningCode;

        /**
         * All five fields are stored as given with no checks, so any of them may be null.
         */
        public PaymentStatus(String label, String subLabel, Value value, String treatment,
                String warningCode) {
            this.label = label;
            this.subLabel = subLabel;
            this.value = value;
            this.treatment = treatment;
            this.warningCode = warningCode;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public void setSubLabel(String subLabel) {
            this.subLabel = subLabel;
        }

        public Value getValue() {
            return value;
        }

        public void setValue(Value value) {
            this.value = value;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public String getWarningCode() {
            return warningCode;
        }

        public void setWarningCode(String warningCode) {
            this.warningCode = warningCode;
        }

    }

}
