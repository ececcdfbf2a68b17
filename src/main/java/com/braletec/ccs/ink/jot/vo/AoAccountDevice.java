/*
 * Extends the account-device value with one extra alert-suppression flag, stored as a string and
 * read back as a boolean.
 */
package com.braletec.ccs.ink.jot.vo;

public class AoAccountDevice extends AccountDevice {

	private static final long serialVersionUID = -6171978982048064209L;
	private String suppressAOalerts;

	public AoAccountDevice() {
		super();
	}

	/**
	 * Leaves the extra flag null, so isSuppressAOalerts reports false.
	 */
	public AoAccountDevice(String accountId, String userLoginId,
			String deviceId, String suppressDeviceAlerts) {
		super(accountId, userLoginId, deviceId, suppressDeviceAlerts);
	}

	public AoAccountDevice(String accountId, String userLoginId,
			String deviceId, String suppressDeviceAlerts,
			String suppressAOalerts) {
		super(accountId, userLoginId, deviceId, suppressDeviceAlerts);
		this.suppressAOalerts = suppressAOalerts;
	}

	public AoAccountDevice(String accountId, String userLoginId,
			String deviceName, String deviceId, String suppressDeviceAlerts,
			String suppressAOalerts) {
		super(accountId, userLoginId, deviceName, deviceId, suppressDeviceAlerts);
		this.suppressAOalerts = suppressAOalerts;
	}

	public boolean isSuppressAOalerts() {
		// Null gives false; otherwise only a case-insensitive "true" gives true, so "TRUE" is true
		// and "yes" or "1" is false.
		return suppressAOalerts == null ? false : Boolean
				.parseBoolean(suppressAOalerts);
	}

	public void setSuppressAOalerts(String suppressAOalerts) {
		this.suppressAOalerts = suppressAOalerts;
	}

}
