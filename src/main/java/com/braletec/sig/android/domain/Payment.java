/*
 * Extends Transaction with the bill pay details: the payee and its ids, mortgage and HELOC extras,
 * the source account and the activity values. getTo picks its display text from the inherited
 * to-account nickname and number, and falls back to the activity header text. setValuesFromJSON
 * rebuilds the values list from an org.json array. The Dollar amounts and rate locks are plain
 * fields set from outside, and none is derived from another.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bill payment. The due date is the base class deliver-by date, which the list parser fills
 * from "dueDate". paymentId is kept apart from the transaction id: the add request sends it as
 * the payment option id.
 */
public class Payment extends Transaction {

    private static final long serialVersionUID = 1L;

    private Payee payee;
    private String paymentId;
    private String payeeId;
    private String processDate;
    private String product;
    private String headerText;
    private String advanceOptionId;
    private Dollar additionalEscrow;
    private Dollar additionalPrincipal;
    private Dollar additionalInterest;
    private Dollar otherFees;
    private Dollar unpaidLateCharges;
    private List<RateLock> additionalPrincipalLocks;
    private Account from;
    private Account billPayPayee;
    private List<ActivityValue> values = new ArrayList<ActivityValue>();

    /**
     * The payee nickname with the payee account number when one is known, otherwise the header
     * text of a payment activity entry.
     */
    @Override
    public String getTo() {
        // isNullOrEmpty treats a null nickname and an empty one alike, so headerText is returned
        // as it is, even when it is null.
        if (StringUtil.isNullOrEmpty(getToAccountNickname())) {
            return headerText;
        }
        // When valueOrEmpty yields empty text for the number, trim removes the blank left by the
        // format, so "Electric" comes out instead of "Electric ".
        return String.format("%s %s", getToAccountNickname(), StringUtil.valueOrEmpty(getToAccountNumber())).trim();
    }

    /**
     * Reads the "values" array of a payment activity entry, each {fieldId, field, value}, in the
     * order given. A null array leaves the values empty.
     */
    public void setValuesFromJSON(JSONArray jsonValues) throws JSONException {
        // A fresh list replaces the old one first, so a call never adds to earlier values and a
        // null array clears them. Lists handed out earlier by getValues keep their old contents.
        values = new ArrayList<ActivityValue>();
        if (jsonValues == null) {
            return;
        }
        for (int i = 0; i < jsonValues.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, and the values
            // read so far stay in the list. optString gives empty text for a missing key instead
            // of failing.
            JSONObject value = jsonValues.getJSONObject(i);
            values.add(new ActivityValue(value.optString("fieldId"), value.optString("field"), value.optString("value")));
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in this payment.
     */
    public List<ActivityValue> getValues() {
        return values;
    }

    /**
     * There is no field of its own; the due date is the inherited deliver-by date.
     */
    public String getDueDate() {
        return getDeliverByDate();
    }

    public Payee getPayee() {
        return payee;
    }

    public void setPayee(Payee payee) {
        this.payee = payee;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getAdvanceOptionId() {
        return advanceOptionId;
    }

    public void setAdvanceOptionId(String advanceOptionId) {
        this.advanceOptionId = advanceOptionId;
    }

    public Dollar getAdditionalEscrow() {
        return additionalEscrow;
    }

    public void setAdditionalEscrow(Dollar additionalEscrow) {
        this.additionalEscrow = additionalEscrow;
    }

    public Dollar getAdditionalPrincipal() {
        return additionalPrincipal;
    }

    public void setAdditionalPrincipal(Dollar additionalPrincipal) {
        this.additionalPrincipal = additionalPrincipal;
    }

    public Dollar getAdditionalInterest() {
        return additionalInterest;
    }

    public void setAdditionalInterest(Dollar additionalInterest) {
        this.additionalInterest = additionalInterest;
    }

    public Dollar getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(Dollar otherFees) {
        this.otherFees = otherFees;
    }

    public Dollar getUnpaidLateCharges() {
        return unpaidLateCharges;
    }

    public void setUnpaidLateCharges(Dollar unpaidLateCharges) {
        this.unpaidLateCharges = unpaidLateCharges;
    }

    public List<RateLock> getAdditionalPrincipalLocks() {
        return additionalPrincipalLocks;
    }

    public void setAdditionalPrincipalLocks(List<RateLock> additionalPrincipalLocks) {
        this.additionalPrincipalLocks = additionalPrincipalLocks;
    }

    public Account getFrom() {
        return from;
    }

    public void setFrom(Account from) {
        this.from = from;
    }

    public Account getBillPayPayee() {
        return billPayPayee;
    }

    public void setBillPayPayee(Account billPayPayee) {
        this.billPayPayee = billPayPayee;
    }
}
