/*
 * Holds the result of checking whether deposits into one account are allowed: an authorized flag,
 * a reason code and message for a denial, and the remaining daily amount with the daily and
 * monthly limits. Each instance is built with the account it belongs to and keeps that reference.
 * Because the reference is a non-transient field, serializing an authorization also serializes
 * that account.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;

public class QuickDepositAccount$Authorization implements Serializable {
	private static final long serialVersionUID = 1L;
	final QuickDepositAccount quickDepositAccount;

	private String deniedReasonCode;
	private String deniedReasonMessage;
	/**
	 * Defaults to false, so a newly built authorization reads as not authorized until set.
	 */
	private boolean authorized;

	private Dollar remainingDailyBalance;
	private Dollar dailyDepositLimit;
	private Dollar monthlyDepositLimit;

	public QuickDepositAccount$Authorization(QuickDepositAccount quickDepositAccount) {
		this.quickDepositAccount = quickDepositAccount;
	}

	public String getDeniedReasonCode() {
		return deniedReasonCode;
	}

	public void setDeniedReasonCode(String deniedReasonCode) {
		this.deniedReasonCode = deniedReasonCode;
	}

	public String getDeniedReasonMessage() {
		return deniedReasonMessage;
	}

	public void setDeniedReasonMessage(String deniedReasonMessage) {
		this.deniedReasonMessage = deniedReasonMessage;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public Dollar getRemainingDailyBalance() {
		return remainingDailyBalance;
	}

	public void setRemainingDailyBalance(Dollar remainingDailyBalance) {
		this.remainingDailyBalance = remainingDailyBalance;
	}

	public Dollar getDailyDepositLimit() {
		return dailyDepositLimit;
	}

	public void setDailyDepositLimit(Dollar dailyDepositLimit) {
		this.dailyDepositLimit = dailyDepositLimit;
	}

	public Dollar getMonthlyDepositLimit() {
		return monthlyDepositLimit;
	}

	public void setMonthlyDepositLimit(Dollar monthlyDepositLimit) {
		this.monthlyDepositLimit = monthlyDepositLimit;
	}
}
