/*
 * Serializable bill-pay payee record holding identity, account masking, payment history,
 * scheduling dates, an address and a product type. The product checks compare the product string
 * case-insensitively against the public constants. The display helpers turn missing last-payment
 * data into fixed placeholder text. They hand date parsing and formatting to StringUtil and amount
 * formatting to Dollar.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class Payee implements Serializable {

	/**
	 * Product codes matched against the product field by the is* methods; the comparison ignores
	 * case, so "credit_card" also matches.
	 */
	public static final String PRODUCT_CREDIT_CARD    = "CREDIT_CARD";
	public static final String PRODUCT_AUTO_LOAN      = "AUTO_LOAN";
	public static final String PRODUCT_AUTO_LEASE     = "AUTO_LEASE";
    public static final String PRODUCT_MORTGAGE       = "MORTGAGE";
    public static final String PRODUCT_PERSONAL_LOAN  = "PERSONAL_LOAN";
    public static final String PRODUCT_HELOC 		  = "HELOC";
    public static final String PRODUCT_BUSINESS_LOAN = "BUSINESS_LOAN";
    /**
     * MERCHANT lacks the PRODUCT_ prefix, but isMerchant checks it the same way.
     */
    public static final String MERCHANT = "MERCHANT";
	
	private static final long serialVersionUID = 1L;

	private  String payeeId;
	private  String name;
	private String accountNumberMask;
	private String memo;
	private String specialInstructions;
	private Dollar lastPaymentAmount;
	private String lastPaymentDate;
	private String nickName;
	/**
	 * -1 is the value until a lead time is set.
	 */
	private int leadTime = -1;
	private boolean isEligiblePayment;
    private boolean isRepeating;
	private String accountNumber;
	private String bankInstructions;
	/**
	 * Dates are kept as strings; only the earliest delivery date has a parsing accessor here.
	 */
	private String earliestPaymentDeliveryDate;
	private String earliestPaymentSendDate;
	private String status;
	private String token;
	/**
	 * Starts as an empty PayeeAddress, so getAddress returns non-null until setAddress is given
	 * null.
	 */
	private PayeeAddress address = new PayeeAddress();
	private String product;
	private long fundingAccountOptionId;
	private String payeeLabel;
	private boolean updatable;
	private boolean deletable;
	private String paymentMemoMsg;
    private String nextPaymentDate;

	public int getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(int leadTime) {
		this.leadTime = leadTime;
	}


	public String getAccountNumberMask() {
		return accountNumberMask;
	}

	public void setAccountNumberMask(String accountNumberMask) {
		this.accountNumberMask = accountNumberMask;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

    /**
     * Reads and writes the same accountNumberMask field as getAccountNumberMask and
     * setAccountNumberMask, so the two pairs are interchangeable.
     */
    public String getMaskedAccountNumber(){
        return accountNumberMask;
    }

    public void setMaskedAccountNumber(String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

	public String getBankInstructions() {
		return bankInstructions;
	}

	public void setBankInstructions(String bankInstructions) {
		this.bankInstructions = bankInstructions;
	}

	public String getEarliestPaymentDeliveryDate() {
		return earliestPaymentDeliveryDate;
	}

	public void setEarliestPaymentDeliveryDate(String inst) {
		this.earliestPaymentDeliveryDate = inst;
	}

    /**
     * Parses the stored delivery-date string through StringUtil; what comes back for a null or
     * malformed string depends on that helper.
     */
    public Date getEarliestPaymentDeliveryDateObject(){
        return StringUtil.dateFromUglyGWOFormattedString(earliestPaymentDeliveryDate);
    }
	
	public String getEarliestPaymentSendDate() {
		return earliestPaymentSendDate;
	}

	public void setEarliestPaymentSendDate(String inst) {
		this.earliestPaymentSendDate = inst;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayeeId() {
		return payeeId;
	}

	public void setPayeeId(String payeeId) {
		this.payeeId = payeeId;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public Dollar getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public void setLastPaymentAmount(Dollar lastPaymentAmount) {
		this.lastPaymentAmount = lastPaymentAmount;
	}

	public String getLastPaymentDate() {
		return lastPaymentDate;
	}

	public void setLastPaymentDate(String lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	/**
	 * Static accessor for the serialization version constant, callable without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Returns only the nickname, which is null if it was never set.
	 */
	@Override
	public String toString() {
		return nickName;
	}

	/**
	 * Treats null, empty and the literal text "null" alike as no payment and returns "No
	 * activity"; any other value is reformatted by StringUtil.formatGWSDate.
	 */
	public String getLastPaymentDisplayDate() {
		String lastPaymentDate = getLastPaymentDate();

		// isNullOrEmpty runs first, so equals is never called on a null reference.
		return (StringUtil.isNullOrEmpty(lastPaymentDate) || lastPaymentDate.equals("null"))
				? "No activity"
				: StringUtil.formatGWSDate(lastPaymentDate);
	}

	/**
	 * Shows "--" when no amount is set or its two-decimal plain string is empty; otherwise it uses
	 * Dollar.formatted.
	 */
	public String getLastPaymentDisplayAmount() {
		return (getLastPaymentAmount() == null || StringUtil.isNullOrEmpty(getLastPaymentAmount().toPlainStringWithTwoDecimals()))
				? "--"
				: getLastPaymentAmount().formatted();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Turns an unset token into "", so callers can use the result without a null check.
	 */
	public String getToken() {
	    return token != null ? token : "";
	}

	public void setToken(String token) {
	    this.token = token;
	}

	public PayeeAddress getAddress(){
		return address;
	}

	public void setAddress(PayeeAddress address){
		this.address = address;
	}

    public boolean isRepeating(){
        return isRepeating;
    }

    public void setRepeating(boolean isRepeating){
        this.isRepeating = isRepeating;
    }

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public long getFundingAccountOptionId() {
		return fundingAccountOptionId;
	}

	public void setFundingAccountOptionId(long fundingAccountOptionId) {
		this.fundingAccountOptionId = fundingAccountOptionId;
	}

	public String getPayeeLabel() {
		return payeeLabel;
	}

	public void setPayeeLabel(String payeeLabel) {
		this.payeeLabel = payeeLabel;
	}

	/**
	 * A null product makes this and every other product check false, since equalsIgnoreCase(null)
	 * returns false.
	 */
	public boolean isAutoLoan() {
		return PRODUCT_AUTO_LOAN.equalsIgnoreCase(product);
	}

	public boolean isAutoLease() {
		return PRODUCT_AUTO_LEASE.equalsIgnoreCase(product);
	}

	public boolean isCreditCard() {
		return PRODUCT_CREDIT_CARD.equalsIgnoreCase(product);
	}

	public boolean isBusinessLoan() {
		return PRODUCT_BUSINESS_LOAN.equalsIgnoreCase(product);
	}

	public boolean isPersonalLoan() {
		return PRODUCT_PERSONAL_LOAN.equalsIgnoreCase(product);
	}

	public boolean isHomeEquityLineOfCredit() {
		return PRODUCT_HELOC.equalsIgnoreCase(product);
	}

	public boolean isMerchant() {
		return MERCHANT.equalsIgnoreCase(product);
	}

	public boolean isEligiblePayment() {
		return isEligiblePayment;
	}

	public void setEligiblePayment(boolean isEligiblePayment) {
		this.isEligiblePayment = isEligiblePayment;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isMortgage () {
		return PRODUCT_MORTGAGE.equalsIgnoreCase(product);
	}

	public String getPaymentMemoMsg() {
		return paymentMemoMsg;
	}

	public void setPaymentMemoMsg(String paymentMemoMsg) {
		this.paymentMemoMsg = paymentMemoMsg;
	}

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setNextPaymentDate(String nextPaymentDate){
        this.nextPaymentDate = nextPaymentDate;
    }
}
