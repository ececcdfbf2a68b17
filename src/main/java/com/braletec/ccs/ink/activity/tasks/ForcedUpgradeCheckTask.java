/*
 * Runs a forced-upgrade check off the UI thread and then restarts the upgrade checker activity
 * with the outcome. onPreExecute shows a "Loading..." dialog over the stored activity.
 * doInBackground takes the activity from the first Context argument, asks its service for upgrade
 * info and keeps the reply in upgradeMessageInfo. onPostExecute builds an intent from that reply,
 * the caller's class name and the current intent's extras. The dialog is shown before
 * doInBackground assigns the activity, so callers must set it through the two-argument constructor
 * or the setter before calling execute.
 */
package com.braletec.ccs.ink.activity.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.braletec.ccs.ink.activity.ForcedUpgradeHelper;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.upgrade.info.AppUpgradeInfoCheckerFragmentActivity;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

public class ForcedUpgradeCheckTask extends AsyncTask<Context, String, String> implements GenConst {

	/**
	 * Set by the constructor or setter for the dialog, then replaced in doInBackground by the
	 * first Context passed to execute. That Context must be an
	 * AppUpgradeInfoCheckerFragmentActivity, or the cast throws.
	 */
	AppUpgradeInfoCheckerFragmentActivity appUpgradeInfoCheckerFragmentActivity;

	/**
	 * Passed unchanged into the relaunch intent under ACTIVITY_CHECKING_UPGRADE_CLASS_NAME.
	 */
	String activityCheckingForUpgradeClassName;

	/**
	 * Dialog shown while the upgrade check is running
	 */
	ProgressDialog progressDialog;
	/**
	 * the message returned by the server if we do need to upgrade
	 */
	ForcedUpgradeResponseMessage upgradeMessageInfo;

	public ForcedUpgradeCheckTask() {
		super();
	}

	public ForcedUpgradeCheckTask(String activityCheckingForUpgradeClassName) {
		super();
		this.activityCheckingForUpgradeClassName = activityCheckingForUpgradeClassName;
	}

	public ForcedUpgradeCheckTask(AppUpgradeInfoCheckerFragmentActivity appUpgradeInfoCheckerFragmentActivity,
			String activityCheckingForUpgradeClassName) {
		super();
		this.appUpgradeInfoCheckerFragmentActivity = appUpgradeInfoCheckerFragmentActivity;
		this.activityCheckingForUpgradeClassName = activityCheckingForUpgradeClassName;
	}

	/**
	 * android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(Context... context) {
		/*
		 * First thing do is get the app upgrade info checker activity because
		 * it provides the service we need
		 */
		appUpgradeInfoCheckerFragmentActivity = (AppUpgradeInfoCheckerFragmentActivity) context[0];

		/*
		 * Now call the app upgrade info service obtained through the activity
		 */
		JotService jotService = appUpgradeInfoCheckerFragmentActivity.findDecentJotService();
		// Describes the installed app version, which the service compares when deciding on an
		// upgrade.
		AppVersionInfo appVersionInfo = GenUtil.findAppVersionInfo();
		try {
			upgradeMessageInfo = jotService.getAppUpgradeInfo(appVersionInfo);
			// The server's text is overwritten with the app's own forced-upgrade message, so only
			// the message code comes from the service.
			String theForcedUpgrageMessage = GenUtil.getForcedUpgradeMessage();
			upgradeMessageInfo.setMessageText(theForcedUpgrageMessage);
		} catch (JotServiceException jex) {
			Log.e("ForcedUpgradeResponseMessage", jex.getMessage());
			// On a service error the task falls back to code 1 and a fixed message. This keeps
			// upgradeMessageInfo non-null for onPostExecute, which reads it without a check.
			upgradeMessageInfo = new ForcedUpgradeResponseMessage(1,
					"A new version of Jot is now available. In order to continue using Jot, please download the latest version.");
		}

		// The returned string carries nothing; onPostExecute reads upgradeMessageInfo instead.
		return "";
	}

	/**
	 * android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog appears before the network
		// call starts.
		showProgressDialogFeedback();

	}

	/**
	 * android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * android.os.AsyncTask#onPostExecute(Result)
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		/*
		 * Now that service has done its job just run on uithread in order to
		 * start the upgrade info checker activity with the check result
		 */
		appUpgradeInfoCheckerFragmentActivity.runOnUiThread(new Runnable() {
			/**
			 * java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				Intent appUpgradeActivityIntent = new Intent(appUpgradeInfoCheckerFragmentActivity,
						AppUpgradeInfoCheckerFragmentActivity.class);
				appUpgradeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// setFlags replaces any earlier flags, so only FLAG_ACTIVITY_NEW_TASK is in effect
				// when the activity starts.
				appUpgradeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tells the receiving activity that the check has already been made, so it can use
				// the code and text below.
				appUpgradeActivityIntent.putExtra("MADE_UPGRADE_CHECK_SERVICE_CALL", true);
				appUpgradeActivityIntent.putExtra("UPGRADE_CHECK_MESSAGE_CODE", upgradeMessageInfo.getMessageCode());
				appUpgradeActivityIntent.putExtra("UPGRADE_CHECK_MESSAGE_TEXT", upgradeMessageInfo.getMessageText());
				appUpgradeActivityIntent.putExtra("ACTIVITY_CHECKING_UPGRADE_CLASS_NAME",
						activityCheckingForUpgradeClassName);

				/* push notification details */
				final Intent intent = appUpgradeInfoCheckerFragmentActivity.getIntent();
				// Copies the push-notification and contacts extras from the intent that started
				// the current activity, so they survive the relaunch.
				ForcedUpgradeHelper.carryPushNotificationDataAround(intent, appUpgradeActivityIntent);
				ForcedUpgradeHelper.carryContactsDataAround(intent, appUpgradeActivityIntent);
				appUpgradeInfoCheckerFragmentActivity.startActivity(appUpgradeActivityIntent);

			}
		});

		/*
		 * Dismiss the progress dialog
		 */
		if (progressDialog != null) {
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the Runnable at
			// once. The new activity is therefore started before this dismissal.
			progressDialog.dismiss();
		}
	}

	/**
	 * android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Shows the "Loading..." progress dialog.
	 */
	public void showProgressDialogFeedback() {
		// Stores the dialog so that onPostExecute can dismiss it later.
		progressDialog = ProgressDialog.show(appUpgradeInfoCheckerFragmentActivity, "", "Loading...");
	}

	/**
	 * 
	 * @return AppUpgradeInfoCheckerFragmentActivity
	 */
	public AppUpgradeInfoCheckerFragmentActivity getAppUpgradeInfoCheckerFragmentActivity() {
		return appUpgradeInfoCheckerFragmentActivity;
	}

	/**
	 * 
	 * @param appUpgradeInfoCheckerFragmentActivity
	 */
	public void setAppUpgradeInfoCheckerFragmentActivity(
			AppUpgradeInfoCheckerFragmentActivity appUpgradeInfoCheckerFragmentActivity) {
		this.appUpgradeInfoCheckerFragmentActivity = appUpgradeInfoCheckerFragmentActivity;
	}

	/**
	 * @return the activityCheckingForUpgradeClassName
	 */
	public String getActivityCheckingForUpgradeClassName() {
		return activityCheckingForUpgradeClassName;
	}

	/**
	 * @param activityCheckingForUpgradeClassName
	 *            the activityCheckingForUpgradeClassName to set
	 */
	public void setActivityCheckingForUpgradeClassName(String activityCheckingForUpgradeClassName) {
		this.activityCheckingForUpgradeClassName = activityCheckingForUpgradeClassName;
	}

	/**
	 * @return the processDialog
	 */
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * @param processDialog
	 *            the processDialog to set
	 */
	public void setProgressDialog(ProgressDialog processDialog) {
		progressDialog = processDialog;
	}

}
