/*
 * Abstract base for scheduled money movements. It holds source and destination account details,
 * amount, memo, delivery date, status flags and recurrence fields. Subclasses supply getTo, which
 * getToDisplayLabel wraps as "To ...". Several setters normalise server text: the literal
 * remaining-instances "null" becomes null, the open-ended flag is parsed from a string, a
 * frequency label is mapped to MMBFrequency, and a Date is formatted through StringUtil. The
 * remaining-instances getters check the open-ended flag before returning the stored count.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public abstract class Transaction  implements Serializable{

    /**
     * Compared case-insensitively by isOneTime.
     */
    public static final String ONE_TIME = "One-Time";
    /**
     * Returned by getRemainingInstances for open-ended series.
     */
    public static final String UNLIMITED = "Unlimited";

    private String id;
    private String token;
    /**
     * Set only from a label through setMMBFrequency and independent of the raw frequency string,
     * so the two fields can disagree.
     */
    private MMBFrequency mmbfrequency;

    /*Transaction fields*/
    private String transactionId;
    private String fromAccountId;
    private String fromAccountNickname;
    private String fromAccountMask;
    private Dollar amount;
    private String memo;
    private String formId;

    /**
     * Kept as text. The Date setter formats it with StringUtil, while the String setter stores it
     * as given; whichever is called last wins.
     */
    private String deliverByDate;

    private boolean editable;
    private boolean cancellable;
    private boolean repeatingSeriesCancelable;
    private boolean repeatingSeriesUpdatable;

    /**
     * Free text compared by isFundsNeeded; it must be set before that call.
     */
    private String status;

    /**
     * Frequency Group
     */
    private String frequency;
    private String subFrequency1;
    private String subFrequency2;
    private String duration;
    private String remainingInstances;
    /**
     * Set only by parsing text in setOpenEnded.
     */
    private boolean isOpenEnded;

    private String toAccountNumber;
    private String toAccountMask;
    private String toAccountId;
    private String toAccountNickname;

    private String paymentToken;
    private String paymentModelToken;
    private String paymentModelId;

    private ArrayList<LabeledValue> gwoFrequency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public abstract String getTo();

    /**
     * Takes label text and stores the result of MMBFrequency.fromLabel; it leaves the frequency
     * field unchanged.
     */
    public void setMMBFrequency(String frequency) {
        mmbfrequency = MMBFrequency.fromLabel(frequency);
    }

    public MMBFrequency getMMBFrequency() {
        return mmbfrequency;
    }

    /**
     * A null frequency counts as one-time, so a transaction with no frequency data is treated as a
     * single payment. "one-time" in any case also matches. TransferTransaction replaces this rule.
     */
    public boolean isOneTime() {
        return (frequency == null || frequency.equalsIgnoreCase(ONE_TIME));
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public Dollar getAmount() {
        return amount;
    }

    public void setAmount(Dollar amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setDeliverByDate(Date date) {
        deliverByDate = StringUtil.formatDateIntoUglyGWOFormat(date);
    }

    public String getDeliverByDate() {
        return deliverByDate;
    }

    public void setDeliverByDate(String dateString) {
        deliverByDate = dateString;
    }

    public void setFromAccountNickname(String accountName) {
        fromAccountNickname = accountName;
    }

    public void setFromAccountMask(String accountMask) {
        fromAccountMask = accountMask;
    }

    public String getFromAccountNickname() {
        return fromAccountNickname;
    }

    public String getFromAccountMask() {
        return fromAccountMask;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean touchToCancel) {
        this.cancellable = touchToCancel;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setRepeatingSeriesCancelable(boolean repeatingSeriesCancelable) {
        this.repeatingSeriesCancelable = repeatingSeriesCancelable;
    }

    public boolean isRepeatingSeriesCancelable() {
        return repeatingSeriesCancelable;
    }

    public void setRepeatingSeriesUpdatable(boolean repeatingSeriesUpdatable) {
        this.repeatingSeriesUpdatable = repeatingSeriesUpdatable;
    }

    public boolean isRepeatingSeriesUpdatable() {
        return repeatingSeriesUpdatable;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setSubFrequency1(String subFrequency1) {
        this.subFrequency1 = subFrequency1;
    }

    public String getSubFrequency1() {
        return subFrequency1;
    }

    public void setSubFrequency2(String subFrequency2) {
        this.subFrequency2 = subFrequency2;
    }

    public String getSubFrequency2() {
        return subFrequency2;
    }

    private String payOn;

    public String getPayOn() {
        return payOn;
    }

    public void setPayOn(String payOn) {
        this.payOn = payOn;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The argument must not be null, since equalsIgnoreCase is called on it.
     */
    public void setRemainingInstances(String remainingInstances) {

        // the literal string "null" is treated as no value
        if (remainingInstances.equalsIgnoreCase("null")) {
            this.remainingInstances = null;
        } else {
            this.remainingInstances = remainingInstances;
        }
    }

    /**
     * An open-ended series reports UNLIMITED whatever count is stored; for example, a stored "3"
     * with the open-ended flag set returns "Unlimited".
     */
    public String getRemainingInstances() {
        return isOpenEnded() ? UNLIMITED : remainingInstances;
    }

    /**
     * Same rule as getRemainingInstances, but open-ended series yield an empty string for layouts
     * that show no label.
     */
    public String getRemainingInstancesOrBlank() {
        return isOpenEnded() ? "" : remainingInstances;
    }

    /**
     * Only the text "true", in any case, sets the flag; null, "yes" or "1" give false.
     */
    public void setOpenEnded(String isOpenEnded) {
        this.isOpenEnded = "true".equalsIgnoreCase(isOpenEnded);
    }

    public boolean isOpenEnded() {
        return isOpenEnded;
    }

    public void setToAccountMask(String toAccountMask) {

        this.toAccountMask = toAccountMask;
    }

    public void setToAccountNumber(String toAccountNumber) {
        this.toAccountNumber = toAccountNumber;
    }

    public String getToAccountMask() {

        return toAccountMask;
    }

    public String getToAccountNumber() {
        return toAccountNumber;
    }

    public String getPaymentModelToken() {
        return paymentModelToken;
    }

    public void setPaymentModelToken(String paymentModelToken) {
        this.paymentModelToken = paymentModelToken;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public String getPaymentModelId() {
        return paymentModelId;
    }

    public void setPaymentModelId(String paymentModelId) {
        this.paymentModelId = paymentModelId;
    }

    /**
     * Case-insensitive match on "FUNDS_NEEDED". A null status throws NullPointerException.
     */
    public boolean isFundsNeeded() {
        return status.equalsIgnoreCase("FUNDS_NEEDED");
    }

    /**
     * Delegates to the subclass's getTo; for example, "Savings (x12)" becomes "To Savings (x12)".
     */
    public String getToDisplayLabel() {
        return String.format("To %s", getTo());
    }

    public ArrayList<LabeledValue> getGwoFrequency() {
        return gwoFrequency;
    }

    public void setGwoFrequency(ArrayList<LabeledValue> gwoFrequency) {
        this.gwoFrequency = gwoFrequency;
    }

    public String getToAccountNickname() {
        return toAccountNickname;
    }

    public void setToAccountNickname(String toAccountNickname) {
        this.toAccountNickname = toAccountNickname;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }
}
