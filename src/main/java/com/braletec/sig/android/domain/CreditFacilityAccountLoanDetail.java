/*
 * One loan inside a credit facility: masked number, type, interest rate, maturity date, and
 * outstanding and accrued-interest amounts. The amounts arrive as string tables whose "value"
 * entry is wrapped in a Dollar, and getters turn stored values into display strings through
 * StringUtil. Loans order themselves by the number left after removing "..." from the mask, which
 * is how CreditFacilityAccountDetail sorts them.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.Hashtable;

public class CreditFacilityAccountLoanDetail implements Serializable, Comparable<CreditFacilityAccountLoanDetail>{

	private static final long serialVersionUID = 1L;
	private String loanNumMask;
	private String loanType;
	private Double intRate;
	private CreditFacilityAccountLoanDetailValue outstanding;
	private String maturityDate;
	private CreditFacilityAccountLoanDetailValue accruedInt;
	
	/**
	 * Keeps only the "value" entry of the table, wrapped as a Dollar; other keys are ignored.
	 */
	public void setOutstanding(Hashtable<String, String> values){
		this.outstanding = new CreditFacilityAccountLoanDetailValue(values);
	}
	public void setAccruedInt(Hashtable<String, String> values){
		this.accruedInt = new CreditFacilityAccountLoanDetailValue(values);
	}
	
	public String getLoanNumMask() {
		return StringUtil.getDisplayableValueOrNotAvailable(loanNumMask);
	}
	/**
	 * Removes every "..." and parses what is left, so "...1234" becomes 1234; a mask with other
	 * non-digit characters throws NumberFormatException, and a null mask throws as well.
	 */
	private Integer getLoanNumMaskAsInteger() {
		String maskNumStr = loanNumMask.replace("...", "");
		Integer maskNum = Integer.parseInt(maskNumStr);
		return maskNum;
	}

	public void setLoanNumMask(String loanNumMask) {
		this.loanNumMask = loanNumMask;
	}

	public String getLoanType() {
		return StringUtil.getDisplayableValueOrNotAvailable(loanType);
	}

	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	public String getIntRate() {
		return StringUtil.getDoubleDisplayValue(intRate);
	}

	public void setIntRate(Double intRate) {
		this.intRate = intRate;
	}

	public String getMaturityDate() {
		return StringUtil.formatDateToMDYYYY(maturityDate);
	}

	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}

	/**
	 * Outstanding and accrued interest must have been set first, since these getters read the
	 * wrapper without a null check.
	 */
	public String getOustandingValue() {
		return StringUtil.getDollarDisplayValue(this.outstanding.getValue());
	}
	
	public String getAccuredIntValue(){
		return StringUtil.getDollarDisplayValue(this.accruedInt.getValue());
	}

	/**
	 * Inner class holding one Dollar parsed from a table's "value" entry.
	 */
	class CreditFacilityAccountLoanDetailValue implements Serializable{
		private static final long serialVersionUID = 1L;

		private final Dollar value;
		public CreditFacilityAccountLoanDetailValue(Hashtable<String, String> hashtable){
			this.value = new Dollar(hashtable.get("value"));
		}
		
		public Dollar getValue(){
			return this.value;
		}
	}

	/**
	 * Compares numerically, so "...9" sorts before "...10", the reverse of plain string order;
	 * both masks must parse for the comparison to succeed.
	 */
	@Override
	public int compareTo(CreditFacilityAccountLoanDetail loanDetail) {
		int compareValue = this.getLoanNumMaskAsInteger().compareTo(loanDetail.getLoanNumMaskAsInteger());
		return compareValue;
	}
}
