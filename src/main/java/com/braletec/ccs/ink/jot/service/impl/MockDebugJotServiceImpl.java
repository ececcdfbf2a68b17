package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.JSONClient;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Mock service that returns debug data for device and upgrade calls.
 */
public class MockDebugJotServiceImpl extends MockJotServiceImpl implements JotService, GenConst {

	@Override
	public String updateDevice(AoAccountDevice aodevice) {
		return null;
	}

	/** 
	 * Mock getAppUpgradeInfo() uses a JSON string instead of returning null
	 */
	@Override
	public ForcedUpgradeResponseMessage getAppUpgradeInfo(AppVersionInfo appVersionInfo) {
		// Goes through the JSON round trip below instead of returning null.
		return getUpgradeInfoFromMockedJson();
	}
	
	/**
	 * Mimics parsing a response returning upgrade info in a JSON string
	 * 
	 * @return the upgrade info parsed back from the JSON string
	 */
	public ForcedUpgradeResponseMessage getUpgradeInfoFromMockedJson() {
		// These results are discarded and have no effect on the return value. Only the builder
		// passed to buildJsonFromObject below decides the message returned.
		MockDebugJotServiceUtil.buildForceUpgradeInfoMessage();
		MockDebugJotServiceUtil.buildCommErrorUpgradeInfoMessage();
		MockDebugJotServiceUtil.buildMaintenanceUpgradeInfoMessage();
		MockDebugJotServiceUtil.buildForceUpgradeInfoMessage();
		MockDebugJotServiceUtil.buildCommErrorUpgradeInfoMessage();
		MockDebugJotServiceUtil.buildNormalUpgradeInfoMessage();
		//update the options that you would like to test here
		String json = JSONClient.buildJsonFromObject(
				MockDebugJotServiceUtil.buildInformationalUpgradeInfoMessage(),
				ForcedUpgradeResponseMessage.class);

		// Parsing the serialized form means the caller gets an object built the same way a real
		// JSON response would be. The cast relies on buildObjectFromJson returning the requested
		// class.
		return (ForcedUpgradeResponseMessage) JSONClient.buildObjectFromJson(
				json,
				ForcedUpgradeResponseMessage.class);
	}

	/** 
	 * Always returns the debug CDM device
	 */
	@Override
	public List<AccountDevice> getDevicesSetForCdmPns(AccountDevice accDevice) {
		// Builds a new one-element list on every call and ignores the argument.
		List<AccountDevice> deviceList = new ArrayList<AccountDevice>();
		
		deviceList.add(MockDebugJotServiceUtil.buildDebugCdmDevice());
		
		return deviceList;
	}
	
}
