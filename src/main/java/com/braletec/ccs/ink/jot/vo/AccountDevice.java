/*
 * Serializable record of one device registered for push notifications on an account. The fields
 * are set by the constructors, and only userLoginId can be changed afterwards.
 */
package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * A device registered for push notifications of an account. deviceType is "2" for C2DM and "3"
 * for GCM; registrationId is the push service's id of the app on the device.
 */
public class AccountDevice implements Serializable {

	private static final long serialVersionUID = 2917420381957016325L;
	private String accountId;
	private String deviceId;
	private String registrationId;
	private String deviceType;
	/**
	 * Null unless it is passed to the five-argument constructor or set later through
	 * setUserLoginId.
	 */
	private String userLoginId;

	/**
	 * Leaves every field null.
	 */
	public AccountDevice() {
		super();
	}

	public AccountDevice(String accountId, String deviceId, String registrationId,
			String deviceType) {
		super();
		this.accountId = accountId;
		this.deviceId = deviceId;
		this.registrationId = registrationId;
		this.deviceType = deviceType;
	}

	/**
	 * Passes the four device fields to the shorter constructor, then adds the login id.
	 */
	public AccountDevice(String accountId, String deviceId, String registrationId,
			String deviceType, String userLoginId) {
		this(accountId, deviceId, registrationId, deviceType);
		this.userLoginId = userLoginId;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the registrationId
	 */
	public String getRegistrationId() {
		return registrationId;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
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
