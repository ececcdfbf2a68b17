package com.braletec.ccs.ink.jot.vo;

/**
 * Request to update AO alert settings for several employees under one account. It is not
 * Serializable.
 */
public class UpdateAOAlertRequest {

	private String accountId;
	private String userLoginId;
	private AOAlertSettings[] employeeAlertStatuses;

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the userLoginId
	 */
	public String getUserLoginId() {
		return userLoginId;
	}

	/**
	 * @param userLoginId the userLoginId to set
	 */
	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	/**
	 * @return the employeeAlertStatuses
	 */
	public AOAlertSettings[] getEmployeeAlertStatuses() {
		// Returns the same array that was set, not a copy, so changes made through it show up in
		// this request.
		return employeeAlertStatuses;
	}

	/**
	 * @param employeeAlertStatuses the employeeAlertStatuses to set
	 */
	public void setEmployeeAlertStatuses(AOAlertSettings[] employeeAlertStatuses) {
		this.employeeAlertStatuses = employeeAlertStatuses;
	}
}
