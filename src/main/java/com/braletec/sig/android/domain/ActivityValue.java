/*
 * One labelled field of an account activity entry, identified by a field id, with predicates that
 * classify it by comparing that id, ignoring case, against fixed names and checking the value
 * text.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class ActivityValue implements Serializable {

    private static final long serialVersionUID = 1L;

	private static final String BALANCE = "balance";
    private static final String DATE = "date";
    private static final String TRANS_DATE = "trans-date";
    private static final String DEBIT_CREDIT = "debit-credit";
    private static final String DEBIT_CREDIT_AMNT = "debit-credit-amnt";
    private static final String TYPE = "trans-type";

    /**
     * Public and mutable; the predicates read the current values on every call.
     */
    public String fieldId;
    public String label;
    public String value;

    public ActivityValue(String id, String label, String value) {
        this.fieldId = id;
        this.label = label;
        this.value = value;
    }

    /**
     * True only for the balance field when its value is null or empty, for example id "Balance"
     * with value "".
     */
    public boolean hasNoBalance() {
        return BALANCE.equalsIgnoreCase(fieldId) && StringUtil.isNullOrEmpty(value);
    }

    /**
     * Either of the two debit/credit ids qualifies, but only when a value is present.
     */
    public boolean isDebitCredit() {
        return (DEBIT_CREDIT.equalsIgnoreCase(fieldId) || DEBIT_CREDIT_AMNT.equalsIgnoreCase(fieldId)) && StringUtil.isNotNullOrEmpty(value);
    }

    public boolean isBalanceOrType() {
        return (BALANCE.equalsIgnoreCase(fieldId) || TYPE.equalsIgnoreCase(fieldId));
    }

    public boolean isTransacionDate() {
    	return (DATE.equalsIgnoreCase(fieldId) || TRANS_DATE.equalsIgnoreCase(fieldId)) && StringUtil.isNotNullOrEmpty(value);
    }

    /**
     * Reads value with no null check, so it must be set; "(...1234)" gives true.
     */
    public boolean isAccountAbbreviation() {
        return this.value.startsWith("(...");
    }

    /**
     * Trims before testing, so "  -$5.00" gives true, while "$-5.00" and a null value give false.
     */
    public boolean isNegativeValue(){
        return StringUtil.isNotNullOrEmpty(value) && this.value.trim().startsWith("-$");
    }
}
