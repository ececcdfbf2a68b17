/*
 * Shows and edits push alert settings for each employee card of the logged-in account. onCreate
 * prepares the account by dropping its control sub-account and sorting the rest by last name. It
 * then sets the master toggle from stored preferences and, when sub-accounts exist, binds an
 * adapter over them. Every refresh goes through LoadDataInBackground, which hands this activity to
 * a timed task whose delegate methods are loadData, for the service calls, and updateUI, for views
 * and listeners. saveSettings carries a click to loadData and isError carries a failure to
 * updateUI, while MyCardsActivity.unSavedSettings is shared with the tab screen.
 */
package com.braletec.ccs.ink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.SetupActivity;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.adapter.AOCardsItemsListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationsActivity<Params, Progress, Result> extends
		SessionManagedListActivity implements OnClickListener,
		DelegateTaskActivity {

	/**
	 * Stays null when the account has no sub-accounts; updateUI then returns before wiring Save
	 * and Cancel.
	 */
	AOCardsItemsListAdapter adapter;
	Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
	/**
	 * Alert settings keyed by string, which loadData fills from the service and updateUI pushes
	 * into the adapter; null until the first fetch.
	 */
	Map<String, AOAlertSettings> aoAlerts = null;
	IAccount account = new Account();
	/**
	 * Set by the Save button; it makes the next loadData send the adapter's settings before
	 * refetching.
	 */
	boolean saveSettings = false;
	/**
	 * Set by any service failure in loadData and cleared by updateUI once its message is shown.
	 */
	private boolean isError;

	public boolean isSaveSettings() {
		return saveSettings;
	}

	public void setSaveSettings(boolean saveSettings) {
		this.saveSettings = saveSettings;
	}

	/**
	 * Mirrors the master toggle; onCreate sets it from preferences and the setup broadcast
	 * receiver sets it afterwards.
	 */
	boolean notificationsEnable = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (LoginHelper.redirectUserToLoginScreen(this))
			return;

		account = ChaseInkApplication.getCurrent().getLoggedInAccount();
		
		// Runs before sorting and before the adapter reads the list, so the control account never
		// appears as a card.
		removeControlAccount(account);
		
		// Sort the employee cards by last name
		ChaseInkApplication.getCurrent().sortSubAccountsByLastName(
				account.getSubAccounts());

		setContentView(R.layout.notifications_activity);

		

		TextView alertHeaderText = (TextView) findViewById(R.id.NotificationsHeaderText);
		alertHeaderText
				.setText("Activate alerts and instantly monitor purchases for every card on your account.");
		alertHeaderText.setVisibility(View.VISIBLE);

		View accHolderName = findViewById(R.id.NotificationHolderName);
		accHolderName.setFocusable(true);
		accHolderName.setOnClickListener(this);

		TextView nameText = (TextView) findViewById(R.id.HolderName);
		nameText.setText(account.getAccountNameNumberMask(false));

		final ToggleButton aoNotificationToggle = (ToggleButton) findViewById(R.id.ToggleButton);

		PushNotificationMigratorHelper.logHeuristicUniqueDeviceId();
		// The toggle starts from the stored preference, not from a service call.
		if (PushNotificationMigratorHelper.isAoUsingPushNotificationsFromPrefs(getApplicationContext())) {
			aoNotificationToggle.setChecked(true);
			notificationsEnable = true;
		} else {
			notificationsEnable = false;
			aoNotificationToggle.setChecked(false);
		}

		// Listens for the setup flow's finish so the toggle can reflect whether that flow
		// completed.
		this.registerReceiver(updateAoNotificationSettingReceiver, new IntentFilter("com.braletec.ink.mobile.android.WENT_THROUGH_AO_SETUP_UI"));

		// Without sub-accounts, the card list, its decorations and the adapter are all skipped.
		if (account.getSubAccounts().size() > 0) {
			TextView subAccountText = (TextView) findViewById(R.id.TVAlertCards);
			subAccountText.setText("Employee Cards");
			subAccountText.setVisibility(View.VISIBLE);

			ImageView aoToggleBG = (ImageView) findViewById(R.id.notification_toggle_bg);
			aoToggleBG.setVisibility(View.VISIBLE);

			ImageView aoCollapse = (ImageView) findViewById(R.id.NotificationsRightCollapsable);
			aoCollapse.setVisibility(View.VISIBLE);

			ImageView aoTopShadow = (ImageView) findViewById(R.id.NotificationHeaderImageBottomView);
			aoTopShadow.setVisibility(View.VISIBLE);

			accountDetailList = ChaseInkApplication
					.getCurrent()
					.getAccountDetailList();

			adapter = new AOCardsItemsListAdapter(this);

			adapter.setAccount(account);
			adapter.setAccountDetailList(accountDetailList);
			// aoAlerts is still null here; updateUI supplies the fetched map later.
			adapter.setAoAlerts(this.aoAlerts);
			adapter.setAoNotification(this.notificationsEnable);
			setListAdapter(adapter);
		}

		LoadDataInBackground();
	}

	/**
	 * Shows the progress bar and runs the task with no arguments; it is called from onCreate,
	 * onResume, the toggle, Save and Cancel.
	 */
	final void LoadDataInBackground() {
		final ProgressTimedTask basicTask = new BasicTimedTask(this);
		basicTask.setProgressBar(findViewById(R.id.NotificationsProgressBar));
		basicTask.setProgressMessage(getString(R.string.pull_to_refresh));
		basicTask.showProgressBar();
		basicTask.execute((Void[]) null);
	}

	public void onAoToggleClicked(View view) {

		// Read by MyCardsActivity when the notifications tab is shown again.
		MyCardsActivity.unSavedSettings = true;
		String text = "Settings ";

		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

	}

	public void onClick(View v) {
		System.out.println(v.toString());
	}

	private void removeControlAccount(IAccount account) {
		List<IAccount> subAccts; 
		subAccts= account.getSubAccounts();
		// Removes only the first control sub-account and breaks at once, so the loop does not
		// continue over the list it just changed.
		for (IAccount acc : subAccts) {
			if (acc.isBCCControl() == true) {
				account.getSubAccounts().remove(acc);
				
				break;
			}
		}
		
	}

	@Override
	public Void loadData(Void... parameters) {

		List<AOAlertSettings> AOAlertList;
		AOAlertSettings[] AOAlertsForService = null;
		if (saveSettings == true) {
			
			// The save uses the adapter's map, which holds the user's edits, rather than the last
			// fetched one.
			aoAlerts = ((AOCardsItemsListAdapter) getListAdapter()).getAoAlerts();
			
			// With nothing to save, this returns without clearing saveSettings and without
			// fetching.
			if(null==aoAlerts)
				return null;
			
			AOAlertList = new ArrayList<AOAlertSettings>();

			// Flattens the map values into an array in key iteration order; for example, three
			// cards give an array of length 3.
			Iterator<String> itr = aoAlerts.keySet().iterator();

			while (itr.hasNext()) {
				AOAlertList.add(aoAlerts.get(itr.next()));
			}
			AOAlertsForService = new AOAlertSettings[aoAlerts.size()];
			AOAlertList.toArray(AOAlertsForService);
			JotService jotService = JotServiceFactory.getJotService();
			try {
				jotService.updateAOAlerts(
						AOAlertsForService);
				MyCardsActivity.unSavedSettings = false;
			} catch (JotServiceException e) {
				this.isError = true;
			}

			// saveSettings is cleared whether or not the update succeeded; unSavedSettings only on success.
			this.saveSettings = false;
		}
		// Runs after any save so the screen shows what the service now holds; on failure aoAlerts
		// keeps its previous value.
		JotService jotService = JotServiceFactory.getJotService();
		try {
			aoAlerts = jotService.getAOAlertSetttings();
		} catch (JotServiceException e) {
			this.isError = true;
		}

		return null;
	}

	public void updateUI(Void... parameters) {

		// One message covers both a failed save and a failed fetch.
		if (isError) {
			Toast.makeText(this, "Alert settings could not be updated. Please try again.", Toast.LENGTH_LONG).show();
			isError = false;
		}

		final ToggleButton toggle = (ToggleButton) findViewById(R.id.ToggleButton);

		toggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Turning on: the click is undone at once and the setup screens decide the
				 // outcome; the broadcast receiver later sets the toggle from their result.
				 if (((ToggleButton) v).isChecked()) {
					 // Setup UI Screens
					 ((ToggleButton) v).setChecked(false);
					 startSetupActivityScreens();					 
				 } else {
					// Turning off: refreshes, and if push is in use, clears the stored setting and
					// tells the middleware with flag true. A failed notice is only logged, so the
					// local setting stays off.
					LoadDataInBackground();
					if(PushNotificationMigratorHelper.isUsingPushNotifications(getApplicationContext()))
					{
						PushNotificationMigratorHelper.turnOffAoPushNotificationSettings(getApplicationContext());
						final String gcmRegistrationId = PushNotificationMigratorHelper.getGcmPushNotificationRegistrationId(getApplicationContext());
						try {
							PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification(gcmRegistrationId, true);
						} catch (JotServiceException e) {
							Log.d("JotServiceException",e.getMessage());
							
						}
					}
				 }
			}
		});		
		// With no sub-accounts there is no list to refresh and no Save or Cancel handler.
		if (adapter == null)
			return;
		adapter.setAoNotification(toggle.isChecked());

		accountDetailList = ChaseInkApplication
				.getCurrent().getAccountDetailList();

		adapter.setAoAlerts(this.aoAlerts);
		setListAdapter(adapter);

		Button saveAoSettings = (Button) findViewById(R.id.ASCard_ButtonSave);
		saveAoSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				JotLog.d("JOT.NotificationsActivity", "OnSaveClicked");
				// loadData reads this flag and clears it.
				NotificationsActivity.this.saveSettings = true;
				LoadDataInBackground();
			}

		});

		Button cancelAoSettings = (Button) findViewById(R.id.ASCard_ButtonCancel);
		cancelAoSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Cancel drops edits by giving the adapter the last fetched map, then refetches.
				MyCardsActivity.unSavedSettings = false;
				JotLog.d("JOT.NotificationsActivity", "OnClickCancel");
				accountDetailList = ChaseInkApplication
						.getCurrent().getAccountDetailList();
				adapter = (AOCardsItemsListAdapter) getListAdapter();
				adapter.setAccount(account);
				adapter.setAccountDetailList(accountDetailList);
				adapter.setAoAlerts(aoAlerts);
				setListAdapter(adapter);
				LoadDataInBackground();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen; on first launch it follows the load already started
		// in onCreate.
		LoadDataInBackground();
	}

	private final BroadcastReceiver updateAoNotificationSettingReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as an unfinished setup and turns the toggle off.
			final boolean didComeBackFromSuccessfulSetup=intent.getBooleanExtra("went.through.full_ao_notification_setting", false);
			final ToggleButton toggle = (ToggleButton) findViewById(R.id.ToggleButton);
			if(didComeBackFromSuccessfulSetup){
				toggle.setChecked(true);
				notificationsEnable=true;
			}else{
				notificationsEnable=false;
				toggle.setChecked(false);
			}
		}
	};

	/**
	 * Turns the preference on before telling the middleware with flag false, and turns it back off
	 * if that call fails.
	 */
	private void setAoNotificationsOn() {
		String gcmId = PushNotificationMigratorHelper.getGcmPushNotificationRegistrationId(this);
		PushNotificationMigratorHelper.turnOnAoPushNotificationSettings(this);
		try {
			PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification(gcmId, false);
		} catch (JotServiceException e) {
			PushNotificationMigratorHelper.turnOffAoPushNotificationSettings(this);
			JotLog.d("JotServiceException",e.getMessage());
		}
	}

	final void startSetupActivityScreens() {
		Intent restartIntentForSetupUI = new Intent(this,SetupActivity.class);
		restartIntentForSetupUI.putExtra("NotificationSettings", true);
		// NO_HISTORY keeps the setup screen out of the back stack once the user leaves it.
		restartIntentForSetupUI.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		restartIntentForSetupUI.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
		startActivity(restartIntentForSetupUI);
	}
}
