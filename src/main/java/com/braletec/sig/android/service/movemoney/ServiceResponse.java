/*
 * Holds the result of a move-money call on top of JPResponse: payment status, dates, identifiers,
 * the amount and memo, the funding and bill-pay payee accounts, an agreement and a transaction,
 * each reachable by a plain getter and setter. TransfersResponseParser builds one through
 * JPService.fromJson from the payment object of a validation reply and then sets formId from the
 * outer reply.
 */
package com.braletec.sig.android.service.movemoney;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.service.JPResponse;

public class ServiceResponse extends JPResponse {
	private String status;
	private String processDate;
	private String dueDate;
	private String paymentId;
	/**
	 * Set from the top-level formId of a transfer validation reply by TransfersResponseParser,
	 * whether or not that reply held a payment object.
	 */
	private String formId;
	/**
	 * Kept as text rather than a boolean, so callers must interpret the string form themselves.
	 */
	private String includesOptionalProductFee;
	private Agreement agreement;
	/**
	 * Amount as text; unlike Transaction amounts it is not turned into a Dollar here.
	 */
	private String totalPaymentAmount;
	private String memo;
	private Account from;
	private Account billPayPayee;
	private Transaction transaction;

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public String getProcessDate() {
		return processDate;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setIncludesOptionalProductFee(String includesOptionalProductFee) {
		this.includesOptionalProductFee = includesOptionalProductFee;
	}

	public String getIncludesOptionalProductFee() {
		return includesOptionalProductFee;
	}

	public Agreement getAgreement() {
		return agreement;
	}

	public void setAgreement(Agreement agreement) {
		this.agreement = agreement;
	}

	public String getTotalPaymentAmount() {
		return totalPaymentAmount;
	}

	public void setTotalPaymentAmount(String totalPaymentAmount) {
		this.totalPaymentAmount = totalPaymentAmount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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
