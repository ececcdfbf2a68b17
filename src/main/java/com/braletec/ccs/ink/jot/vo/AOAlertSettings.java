/*
 * Plain holder of an account id and an alert status, both strings, set and read through accessors.
 */
package com.braletec.ccs.ink.jot.vo;

/**
 * Purchase-alert setting of one employee card. alertStatus is the text "true" or "false".
 */
public class AOAlertSettings {

	private String accountId;
	/**
	 * Held as text, not as a boolean, so callers compare the string and no parsing happens here.
	 */
	private String alertStatus;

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
	 * @return the alertStatus
	 */
	public String getAlertStatus() {
		return alertStatus;
	}

	/**
	 * @param alertStatus
	 *            the alertStatus to set
	 */
	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

}
