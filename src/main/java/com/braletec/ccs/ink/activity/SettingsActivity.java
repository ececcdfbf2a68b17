/*
 * Settings screen on the session-managed preference base. After a login redirect check, it loads
 * the preferences, mirrors push-notification and tips state in two checkboxes, shows the app
 * version and opens web pages for the privacy policy and license. A tips click writes "showtips"
 * as 1 or 0. A push click either opens SetupActivity or shows a connecting indicator, disables the
 * box and unregisters. A broadcast with UPDATE_UI_ACTION then reaches handleConnectingUpdate,
 * which re-enables the box and re-reads the push state. The receiver is registered at the end of
 * onCreate and unregistered in onDestroy.
 */
package com.braletec.ccs.ink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.SetupActivity;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.google.android.gcm.GcmMessaging;

import unnamed.CdmPushNotifications;

public class SettingsActivity extends SessionManagedPreferenceActivity {
	private Preference versionPref;
	CheckBoxPreference pushNotificationPref;
	CheckBoxPreference tipsPref;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// redirect user to correct screen if not logged on
		if (LoginHelper.redirectUserToLoginScreen(this)) {
			// Returning here skips the preferences and the receiver, and onDestroy relies on that
			// through its null check.
			return;
		}

		JotLog.d("JOTcurrentLoginId", ChaseInkApplication.getCurrent().getLoggedInAccount().getId());

		// Preferences are added before setContentView, and the layout must provide the
		// login_progress and login_message views that the push listener and handleConnectingUpdate
		// use.
		addPreferencesFromResource(2131034113);

		setContentView(2130903069);
		PushNotificationMigratorHelper.logHeuristicUniqueDeviceId();

		pushNotificationPref = (CheckBoxPreference) findPreference("pushNotificationPref");

      if (PushNotificationMigratorHelper.isUsingPushNotifications(SettingsActivity.this)) {
        pushNotificationPref.setChecked(true);
        pushNotificationPref.setSummary("Enabled");
      } else {
        pushNotificationPref.setChecked(false);
        pushNotificationPref.setSummary("Disabled");
      }

		tipsPref = (CheckBoxPreference) findPreference("tipsPref");
		// A missing key reads as 1, so tips show unless 0 was stored.
		if(Prefs.get(this).getInt("showtips", 1) == 0){
			tipsPref.setChecked(false);
			tipsPref.setSummary("Disabled");
		} else{
			tipsPref.setChecked(true);
			tipsPref.setSummary("Enabled");
		}

		PackageInfo pinfo = null;
		try {
			// Flags 0 asks only for basic package data; a lookup failure is logged.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			Log.d("NameNotFoundException", e.getMessage());
		}
		final String version = pinfo.versionName;

		versionPref = findPreference("version");
		versionPref.setSummary(version);

		tipsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {

				// CheckBoxPreference has already toggled itself when this listener runs, so
				// isChecked gives the new state, which is saved at once with commit.
				if (tipsPref.isChecked()) {
					tipsPref.setSummary("Enabled");
					final SharedPreferences.Editor editor = Prefs.get(SettingsActivity.this).edit();
					editor.putInt("showtips", 1);
					editor.commit();
				} else {
					tipsPref.setSummary("Disabled");
					final SharedPreferences.Editor editor = Prefs.get(SettingsActivity.this).edit();
					editor.putInt("showtips", 0);
					editor.commit();
				}
				// Returning false leaves the click reported as not handled by this listener.
				return false;
			}
		});

		pushNotificationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				// Checked here means the user just turned push on; the box is reset to unchecked
				// and SetupActivity decides the outcome.
				if (pushNotificationPref.isChecked()) {
					pushNotificationPref.setChecked(false);
					startSetupActivityScreens();
				} else {

					final ProgressBar pb = (ProgressBar) findViewById(R.id.login_progress);
					pb.setVisibility(View.VISIBLE);
					final TextView messageText = ((TextView) findViewById(R.id.login_message));
					messageText.setText("Connecting...");
					messageText.setVisibility(View.VISIBLE);

            if (pushNotificationPref.isChecked()) {
						pushNotificationPref.setChecked(false);
						pushNotificationPref.setEnabled(false);
						GcmMessaging.registerUsingService(SettingsActivity.this, GenUtil.findGcmSenderId());
            PushNotificationMigratorHelper.turnOnGcmPushNotificationSettings(SettingsActivity.this.getApplicationContext());

					} else {
						// The user turned push off, so the box is shown checked again and disabled
						// until the update broadcast sets its final state.
						pushNotificationPref.setChecked(true);
						pushNotificationPref.setEnabled(false);
						CdmPushNotifications.unregister(SettingsActivity.this);
            PushNotificationMigratorHelper.turnOffGcmPushNotificationSettings(SettingsActivity.this.getApplicationContext());
					}
				}
				return false;
			}
		});

		final Preference privacyPref = findPreference("privacyPolicy");
		privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				final Intent intent = new Intent(SettingsActivity.this, WebPageActivity.class);
				// The URL extra is an int selector, 0 here and 1 for the license, read by
				// WebPageActivity.
				intent.putExtra("URL", 0);
				intent.putExtra("title", "Privacy Policy");
				SettingsActivity.this.startActivity(intent);
				overridePendingTransition(2130968587, 2130968577);
				return false;
			}
		});

		final Preference licenseAgreement = findPreference("endUserAgreement");
		licenseAgreement.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				final Intent intent = new Intent(SettingsActivity.this, WebPageActivity.class);
				intent.putExtra("URL", 1);
				intent.putExtra("title", "End User License Agreement");
				SettingsActivity.this.startActivity(intent);
				overridePendingTransition(2130968587, 2130968577);
				return false;
			}
		});

		// Registered last, after every early return, which matches onDestroy unregistering only
		// when pushNotificationPref was set.
		registerReceiver(updateUIReceiver, new IntentFilter(UPDATE_UI_ACTION));

	}

	private static final String UPDATE_UI_ACTION = "com.google.ctp.UPDATE_UI";
	private BroadcastReceiver updateUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Status defaults to 4 when the broadcast carries no Status extra.
			final int status = intent.getIntExtra("Status", 4);
			handleConnectingUpdate(status);
		}
	};

	final void handleConnectingUpdate(final int status) {
		// Re-enabled for every status, since both push paths disable the box while connecting.
		pushNotificationPref.setEnabled(true);
		// Status 4, including a broadcast without the extra, hides the spinner but keeps the
		// message visible as an error; any other status hides both views and reloads the checkbox
		// from stored push state.
		if (status == 4) {
			final ProgressBar pb = (ProgressBar) findViewById(R.id.login_progress);
			pb.setVisibility(View.INVISIBLE);
			final TextView messageText = ((TextView) findViewById(R.id.login_message));
			messageText.setText(status == /* INVALID_CREDS */2 ? "Invalid credentials" : "Connection error");
		} else {
			final ProgressBar pb = (ProgressBar) findViewById(R.id.login_progress);
			pb.setVisibility(View.INVISIBLE);
			final TextView messageText = ((TextView) findViewById(R.id.login_message));
			messageText.setVisibility(View.INVISIBLE);
      if (PushNotificationMigratorHelper.isNotUsingPushNotifications(getApplicationContext())) {
        pushNotificationPref.setChecked(false);
        pushNotificationPref.setSummary("Disabled");
      } else {
        pushNotificationPref.setChecked(true);
        pushNotificationPref.setSummary("Enabled");
      }
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super so no broadcast reaches a destroyed screen; a screen that sent
		// the user to login set up neither the preferences nor the receiver.
		if (pushNotificationPref != null)
			unregisterReceiver(updateUIReceiver);
		super.onDestroy();
	}

  /**
   * Local settings are turned on before the server is told, and they are turned back off if that
   * call throws JotServiceException, so they do not stay on without a matching server
   * registration.
   */
  private void setDeviceNotificationsOn() {
    String deviceNotificationUniqueString
        = PushNotificationMigratorHelper.getGcmPushNotificationRegistrationId(this);
    PushNotificationMigratorHelper.turnOnGcmPushNotificationSettings(this);

    try {
      PushNotificationMigratorHelper.
          notifyMiddlewareDeviceAdditionToGcmPushNotification(deviceNotificationUniqueString);

    } catch (JotServiceException e) {
      PushNotificationMigratorHelper.turnOffGcmPushNotificationSettings(this);
      JotLog.d("JotServiceException", e.getMessage());
    }
  }

	public void startSetupActivityScreens() {
		final Intent setupForDeviceNotificationsActivityIntent = new Intent(this, SetupActivity.class);

		setupForDeviceNotificationsActivityIntent.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
		// NO_HISTORY keeps SetupActivity out of the back stack once the user leaves it.
		setupForDeviceNotificationsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

    // Both extras are set to true for SetupActivity to read.
    setupForDeviceNotificationsActivityIntent.putExtra("launchFromSettings", true);

		startActivity(setupForDeviceNotificationsActivityIntent);
	}
}
