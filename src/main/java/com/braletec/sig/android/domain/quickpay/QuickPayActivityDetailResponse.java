package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.ActivityDetailResponse;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class QuickPayActivityDetailResponse extends ActivityDetailResponse implements
		Serializable {

	private static final long serialVersionUID = 1L;
    private QuickPayRecipient fromPayee;
    private QuickPayRecipient toPayee;
    private Account fromAccount;
    private Account toAccount;
    private Long invoiceNumber;
    private QuickPayActivityType activityType;

	/**
	 * @return the fromPayee
	 */
	public QuickPayRecipient getFromPayee() {
		return fromPayee;
	}

	/**
	 * @param fromPayee the fromPayee to set
	 */
	public void setFromPayee(QuickPayRecipient fromPayee) {
		this.fromPayee = fromPayee;
	}

	/**
	 * @return the toPayee
	 */
	public QuickPayRecipient getToPayee() {
		return toPayee;
	}

	/**
	 * @param toPayee the toPayee to set
	 */
	public void setToPayee(QuickPayRecipient toPayee) {
		this.toPayee = toPayee;
	}

	/**
	 * @return the fromAccount
	 */
	public Account getFromAccount() {
		return fromAccount;
	}

	/**
	 * @param fromAccount the fromAccount to set
	 */
	public void setFromAccount(Account fromAccount) {
		this.fromAccount = fromAccount;
	}

	/**
	 * @return the toAccount
	 */
	public Account getToAccount() {
		return toAccount;
	}

	/**
	 * @param toAccount the toAccount to set
	 */
	public void setToAccount(Account toAccount) {
		this.toAccount = toAccount;
	}

	/**
	 * @return the invoiceNumber
	 */
	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	/**
	 * @param invoiceNumber the invoiceNumber to set
	 */
	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	
	public QuickPayActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(QuickPayActivityType activityType) {
		this.activityType = activityType;
	}
	
	/**
	 * A to-do item has no received date, no accepted date, and is not MoneySent. A null
	 * activityType also passes the last test, so an untyped item with both dates empty counts as a
	 * to-do.
	 */
	public boolean isTodoItem() {
		return (StringUtil.isNullOrEmpty(getReceivedOn())) 
				&& (StringUtil.isNullOrEmpty(getAcceptedOn())
						&& QuickPayActivityType.MoneySent != activityType);
	}
}
