package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.upgrade.info.AppUpgradeInfoCheckerFragmentActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Utility class to help perform forced upgrade logic and associated stuff in
 * the different Activities that may require it
 */
public class ForcedUpgradeHelper implements GenConst{

	private Activity launchingActivity;
	private String activityCheckingForUpgradeClassName; 
	
	
	/**
	 * Creates a helper for the given activity
	 * 
	 * @param launchingActivity
	 * @param activityCheckingForUpgradeClassName
	 */
	public ForcedUpgradeHelper(Activity launchingActivity, String activityCheckingForUpgradeClassName) {
		super();
		this.launchingActivity = launchingActivity;
		this.activityCheckingForUpgradeClassName = activityCheckingForUpgradeClassName;
	}

	/**
	 * Main method of this utility class. If the upgrade check has not been done yet,
	 * it hands control to the upgrade info checker, carrying the caller's data along,
	 * and finishes the launching activity.
	 */
	public void forcedUpgradeServiceCall() {
		
		// A missing extra reads as false, so any launch without it runs the check.
		boolean hasCheckedForForceUpgrade = this.launchingActivity.getIntent().getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", false);
		
		if(!hasCheckedForForceUpgrade) {
			Intent intent = new Intent(launchingActivity, AppUpgradeInfoCheckerFragmentActivity.class);
			// NO_HISTORY keeps the checker out of the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("USE_JOT_SERVICE_CODE", 0);
			// The caller's class name travels with the intent so the checker receives which
			// activity asked.
			intent.putExtra("ACTIVITY_CHECKING_UPGRADE_CLASS_NAME", this.activityCheckingForUpgradeClassName);

			//Carry the caller's push notification and contacts data along
			Intent callingIntent = this.launchingActivity.getIntent();
			
			// Both carry methods write "fromPushNotification" from the same intent, so the value
			// is the same whichever runs last.
			ForcedUpgradeHelper.carryPushNotificationDataAround(callingIntent, intent);
			
			ForcedUpgradeHelper.carryContactsDataAround(callingIntent, intent);			
			
			launchingActivity.startActivity(intent);
			// The launching activity is finished and is not kept behind the checker.
			launchingActivity.finish();
		} 
	}

	/**
	 * Carries the push notification related data around. It should be invoked from the Activity that needs to carry its data around
	 * to the one where it is needed
	 * 
	 * @param currentActivityIntentToTransferData 
	 * @param intentWhereDataWillBePlaced 
	 */
	public static void carryPushNotificationDataAround(Intent currentActivityIntentToTransferData, Intent intentWhereDataWillBePlaced) {
		Bundle bundle = currentActivityIntentToTransferData.getExtras();
		if(bundle!=null){
			// The flag is written whenever extras exist, as false when absent.
			boolean fromPN = currentActivityIntentToTransferData.getBooleanExtra("fromPushNotification", false);
			intentWhereDataWillBePlaced.putExtra("fromPushNotification",fromPN);
			if(bundle.containsKey("key"))
				intentWhereDataWillBePlaced.putExtra("key", (Transaction) bundle.get("key"));
			
		}
	}
	
	/**
	 * Carries the contacts related data around. It should be invoked from the Activity that needs to carry its data around
	 * to the one where it is needed
	 * 
	 * 
	 * @param currentActivityIntentToTransferData 
	 * @param intentWhereDataWillBePlaced 
	 */
	public static void carryContactsDataAround(Intent currentActivityIntentToTransferData, Intent intentWhereDataWillBePlaced) {
		Bundle extras = currentActivityIntentToTransferData.getExtras();

		if(extras!=null) {

			if(extras.containsKey("loadSubAccounts")) {
				intentWhereDataWillBePlaced.putExtra("loadSubAccounts", extras.getBoolean("loadSubAccounts"));
			}

			boolean fromPN = currentActivityIntentToTransferData.getBooleanExtra(
					"fromPushNotification", false);
			
			intentWhereDataWillBePlaced.putExtra(
					"fromPushNotification", fromPN);
			
			
			if(extras.containsKey("otp_contacts")) {
				// The list is cast to Serializable because putExtra needs a Serializable overload.
				List<?> contactList = (List<?>) currentActivityIntentToTransferData.getSerializableExtra("otp_contacts");

				intentWhereDataWillBePlaced.putExtra("otp_contacts", (Serializable) contactList);
			}
		}
	}
	
	/**
	 * Returns the Transaction under "key", or null when the intent has no extras or no such entry.
	 */
	public static Transaction debugPushNotificationDataAround(Intent currentActivityIntentToTransferData) {
		Bundle bundle = currentActivityIntentToTransferData.getExtras();
		Transaction transaction = null;
		if(bundle!=null){
			bundle.getBoolean("fromPushNotification", false);
			transaction = (Transaction) bundle.get("key");
		}
		return transaction;
	}

	public Activity getLaunchingActivity() {
		return launchingActivity;
	}

	public void setLaunchingActivity(Activity launchingActivity) {
		this.launchingActivity = launchingActivity;
	}
	
	
}
