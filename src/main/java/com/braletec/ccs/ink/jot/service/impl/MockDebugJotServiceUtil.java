/*
 * Builds fixed debug fixtures: device records that share one account, device and login constant,
 * and upgrade response messages that each pair a numeric code with a text. Every method creates a
 * new object per call. MockDebugJotServiceImpl builds several of these messages but passes only
 * the informational one through its JSON round trip.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

public class MockDebugJotServiceUtil implements GenConst {
	
	public static final String DEBUG_ACCOUNT_ID = "1000001";
	public static final String DEBUG_DEVICE_ID = "0123456789abcdef";
	public static final String DEBUG_LOGIN_ID = "debuguser01";
	public static final String DEBUG_AUTH_TOKEN = "";
	
	public static AccountDevice buildDebugCdmDevice() {
		return new AccountDevice(
				DEBUG_ACCOUNT_ID,
				DEBUG_DEVICE_ID,
				DEBUG_AUTH_TOKEN,
				"2",
				DEBUG_LOGIN_ID);
	}
	
	/**
	 * Differs from buildDebugCdmDevice only in the fourth argument, "3" instead of "2".
	 */
	public static AccountDevice buildDebugGcmDevice() {
		return new AccountDevice(
				DEBUG_ACCOUNT_ID,
				DEBUG_DEVICE_ID,
				DEBUG_AUTH_TOKEN,
				"3",
				DEBUG_LOGIN_ID);
	}

	/**
	 * Across these builders the codes are 2, 3, 4, 1 and -1, one per message kind.
	 */
	public static ForcedUpgradeResponseMessage buildInformationalUpgradeInfoMessage() {
		return new ForcedUpgradeResponseMessage(2, "Informational Message");
	}
	
	public static ForcedUpgradeResponseMessage buildMaintenanceUpgradeInfoMessage() {
		return new ForcedUpgradeResponseMessage(3, "Maintenance Message");
	}
	
	public static ForcedUpgradeResponseMessage buildForceUpgradeInfoMessage() {
		return new ForcedUpgradeResponseMessage(4, "Please Upgrade");
	}
	
	public static ForcedUpgradeResponseMessage buildNormalUpgradeInfoMessage() {
		return new ForcedUpgradeResponseMessage(1, "");
	}
	
	public static ForcedUpgradeResponseMessage buildCommErrorUpgradeInfoMessage() {
		return new ForcedUpgradeResponseMessage(-1,
				"A new version of Jot is now available. In order to continue using Jot, please download the latest version.");
	}
	
}
