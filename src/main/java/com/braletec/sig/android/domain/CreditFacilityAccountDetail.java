/*
 * Serializable summary of a credit facility account: name, display type, masked number, dollar
 * limit, available and outstanding amounts, plus its loans. Amount getters return display strings
 * through StringUtil instead of the stored Dollar, and text getters substitute a not-available
 * value for missing text. Loans are sorted once, when set, by their numeric loan number.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CreditFacilityAccountDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	private String displayType;
	private String name;
	private String mask;
	private Dollar creditLimit;
	private Dollar available;
	private Dollar outstandingValue;
	private List<CreditFacilityAccountLoanDetail> sortedLoanDetails;

	/**
	 * The limit, available and outstanding getters all format their Dollar with
	 * StringUtil.getDollarDisplayValue, so callers receive text, not Dollar values.
	 */
	public String getCreditLimit() {
		return StringUtil.getDollarDisplayValue(creditLimit);
	}

	public void setCreditLimit(Dollar creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getAvailable() {
		return StringUtil.getDollarDisplayValue(available);
	}

	public void setAvailable(Dollar available) {
		this.available = available;
	}

	public String getDisplayType() {
		return StringUtil.getDisplayableValueOrNotAvailable(displayType);
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getMask() {
		return StringUtil.getDisplayableValueOrNotAvailable(mask);
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	/**
	 * Unlike the other text getters, name is returned raw, with no not-available substitution.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutstandingValue(Dollar outstandingValue) {
		this.outstandingValue = outstandingValue; 
	}

	public String getOutstanding() {
		return StringUtil.getDollarDisplayValue(outstandingValue);
	}

	/**
	 * Sorts the caller's list in place with CreditFacilityAccountLoanDetail.compareTo and keeps
	 * that same list; a null list throws. Example: masks "...45" and "...7" end up ordered "...7",
	 * "...45".
	 */
	public void setLoanDetails(List<CreditFacilityAccountLoanDetail> sortedLoanDetails) {
		this.sortedLoanDetails = sortedLoanDetails;
		Collections.sort(this.sortedLoanDetails);
	}
	
	/**
	 * Returns the stored list itself, in the order set when setLoanDetails ran.
	 */
	public List<CreditFacilityAccountLoanDetail> getLoanDetails() {
		
		return sortedLoanDetails;
	}

}
