/*
 * Mutable holder for a spending-limit change. It carries the owner account, the sub-account, the
 * amount and the user login, all strings set one at a time.
 */
package com.braletec.ccs.ink.jot.vo;

/**
 * New spending limit of an employee card (subAccountId) under the owner's account. The amount
 * travels as text.
 */
public class SpendingLimit {

	/**
	 * The owner's account, kept apart from subAccountId.
	 */
	private String accountId;
	private String subAccountId;
	/**
	 * Text, so the caller formats the number; nothing here parses it or checks its range.
	 */
	private String amount;
	/**
	 * Null until set.
	 */
	private String userLoginId;

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId
	 *            the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the subAccountId
	 */
	public String getSubAccountId() {
		return subAccountId;
	}

	/**
	 * @param subAccountId
	 *            the subAccountId to set
	 */
	public void setSubAccountId(String subAccountId) {
		this.subAccountId = subAccountId;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the userLoginId
	 */
	public String getUserLoginId() {
		return userLoginId;
	}

	/**
	 * @param userLoginId
	 *            the userLoginId to set
	 */
	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

}
