/*
 * Drives the push opt-in screen. The enable button starts GCM registration; a timed background
 * task then waits for the id, registers it through DeviceRegistrar, and updateUI either finishes
 * or turns the buttons back on. notificationSettings and launchFromSettings are read once in
 * onCreate. They decide whether the device is added again, whether alert settings are turned on,
 * and where finishSetup goes. registerWithGcmTask is set by onEnableClick and read by loadData, so
 * loadData only works after a click.
 */
package com.braletec.ccs.ink;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braletec.ccs.ink.activity.HomeDashBoardActivity;
import com.braletec.ccs.ink.activity.SessionManagedActivity;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.google.android.gcm.RegisterWithGcmTask;
import com.braletec.sig.android.util.StringUtil;

import java.util.concurrent.ExecutionException;

/**
 * Push notification set-up for this device. Started after the first login on a device
 * ("InitialDeviceRegistration"), from Settings ("launchFromSettings") and from the purchase alerts
 * screen ("NotificationSettings"). Turning notifications on registers the device with the push
 * service and the jot server; the screens that started it hear the outcome by broadcast.
 */
public class SetupActivity extends SessionManagedActivity implements DelegateTaskActivity<Void, Void>, GenConst {

	/** Set-up screen ids saved with GenUtil.saveLastSetupScreenId. */
	static final int SETUP_SCREEN_OFFER = 1;
	static final int SETUP_SCREEN_DONE = 2;

	private boolean notificationSettings;
	private boolean launchFromSettings;
	private RegisterWithGcmTask registerWithGcmTask;
	/**
	 * Set only by loadData and read by updateUI; true once GCM push is on in prefs after the
	 * server pass.
	 */
	private boolean registered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Nothing is set up for a logged-out user, whose screen has already been replaced by the
		// login screen.
		if (LoginHelper.redirectUserToLoginScreen(this))
			return;

		notificationSettings = getIntent().getBooleanExtra("NotificationSettings", false);
		launchFromSettings = getIntent().getBooleanExtra("launchFromSettings", false);

		setContentView(R.layout.setup);
		((TextView) findViewById(R.id.setup_message)).setText(notificationSettings
				? R.string.setup_message_alerts : R.string.setup_message_device);

		findViewById(R.id.setup_enable).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onEnableClick();
			}
		});
		findViewById(R.id.setup_skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishSetup(false);
			}
		});

		// Records the offer screen as the last set-up step seen, until finishSetup records
		// SETUP_SCREEN_DONE.
		GenUtil.saveLastSetupScreenId(SETUP_SCREEN_OFFER, this);
	}

	/**
	 * Starts the push registration (a stored registration id is reused), then the jot server
	 * registration in the background.
	 */
	final void onEnableClick() {
		// Both buttons stay off until updateUI, so a second registration cannot start while one
		// runs.
		findViewById(R.id.setup_enable).setEnabled(false);
		findViewById(R.id.setup_skip).setEnabled(false);
		((TextView) findViewById(R.id.setup_status)).setText("");

		// Started on the UI thread; loadData later waits on its result from the background thread.
		registerWithGcmTask = RegisterWithGcmTask.registerWithGcm(getApplicationContext());

		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.setup_progress));
		task.setProgressMessage(getString(R.string.setup_connecting));
		task.showProgressBar();
		task.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		// Reset on each pass so a retry after an error starts from false.
		registered = false;
		try {
			// A task that never started means the stored id was reused.
			String registrationId = (registerWithGcmTask.getStatus() == AsyncTask.Status.PENDING)
					? registerWithGcmTask.getRegistrationId() : registerWithGcmTask.get();
			// A null or empty id ends the pass with registered still false.
			if (StringUtil.isNotNullOrEmpty(registrationId)) {
				// The device is added unless only the purchase alerts of an already registered
				// device are being turned on. DeviceRegistrar leaves GCM push off when the jot
				// server could not be told, and tells SettingsActivity either way.
				if (!notificationSettings || !PushNotificationMigratorHelper.isUsingGcmPushNotificationsFromPrefs(this)) {
					// For example, from the alerts screen with GCM already on in prefs, this call
					// is skipped; after first login or from Settings, it always runs.
					DeviceRegistrar.registerGcmWithAppServer(getApplicationContext(), registrationId);
				}
				// Read again after the add, because a failed server call has turned GCM push off.
				if (PushNotificationMigratorHelper.isUsingGcmPushNotificationsFromPrefs(this)) {
					if (notificationSettings) {
						// Alerts path only: the server is told about the update, then the alert
						// settings are turned on; a JotServiceException here skips both that step
						// and setting registered.
						PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification(registrationId, false);
						PushNotificationMigratorHelper.turnOnAoPushNotificationSettings(this);
					}
					registered = true;
				}
			}
		} catch (JotServiceException e) {
			// Every failure is only logged; updateUI then shows the error because registered is
			// still false.
			JotLog.d("JotServiceException", "" + e.getMessage());
		} catch (InterruptedException e) {
			JotLog.d("InterruptedException", "" + e.getMessage());
		} catch (ExecutionException e) {
			JotLog.d("ExecutionException", "" + e.getMessage());
		}
		return null;
	}

	@Override
	public void updateUI(Void... result) {
		if (registered) {
			finishSetup(true);
		} else {
			// The user may try again or leave notifications off.
			((TextView) findViewById(R.id.setup_status)).setText(R.string.setup_error);
			findViewById(R.id.setup_enable).setEnabled(true);
			findViewById(R.id.setup_skip).setEnabled(true);
		}
	}

	/**
	 * Records the set-up as done, tells the purchase alerts screen the outcome, and goes on to the
	 * dashboard after a login or back to the screen that started it.
	 */
	final void finishSetup(boolean turnedOn) {
		// Recorded both after enabling and after a skip.
		GenUtil.saveLastSetupScreenId(SETUP_SCREEN_DONE, this);
		GenUtil.saveWentThroughDeviceSetupOnce(this);

		// Only the alerts screen gets the result; the extra is false after a skip.
		if (notificationSettings) {
			Intent aoIntent = new Intent(WENT_THROUGH_AO_SETUP_UI_ACTION);
			aoIntent.putExtra(WENT_THROUGH_FULL_AO_NOTIFICATION_SETTING, turnedOn);
			sendBroadcast(aoIntent);
		}
		// After first-login set-up, the dashboard opens with the sub-account flag passed on and
		// the forced-upgrade check marked as done; from Settings or alerts, this screen just
		// closes.
		if (!notificationSettings && !launchFromSettings) {
			Intent intent = new Intent(this, HomeDashBoardActivity.class);
			intent.putExtra(EXTRA_LOAD_SUB_ACCOUNTS, getIntent().getBooleanExtra(EXTRA_LOAD_SUB_ACCOUNTS, false));
			intent.putExtra(HAS_CHECKED_FOR_FORCE_UPGRADE, true);
			startActivity(intent);
		}
		finish();
	}
}
