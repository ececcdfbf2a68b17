/*
 * Takes a user id and password and runs LoginTask; its result leads to an error dialog, the device
 * code screen, or onLoginSuccess. onChaseCreate first honours the upgrade extras, then may hand
 * off to the forced-upgrade check, and builds the form only once that check has run or is not
 * enforced. The saved user id lives in Prefs under PREF_SAVED_USER_ID and is rewritten on each
 * accepted login and each tick of the save box. LoginTask reads the fields in onPreExecute, calls
 * the login and contact services in the background, and reports back through
 * onCredentialsAccepted.
 */
package com.braletec.ccs.ink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.PleaseWaitTask;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.sig.android.domain.Authentication;
import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.GenericResponse;
import com.braletec.sig.android.service.LoginService;
import com.braletec.sig.android.service.OneTimePasswordContactsResponse;
import com.braletec.sig.android.service.OneTimePasswordService;
import com.braletec.sig.android.service.ProfileService;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The launcher: the user logs in with user id and password. A device that needs a device code goes
 * on to DeviceCodeNotFoundActivity; a successful login goes on as DeviceCodeLoginActivity does
 * after a device code login (onLoginSuccess, inherited).
 */
public class LoginActivity extends DeviceCodeLoginActivity implements GenConst
{
	/** Prefs key of the user id kept by "save user id". */
	static final String PREF_SAVED_USER_ID = "savedUserId";

	/**
	 * Request code of the login error dialogs, which keep the user here. It is not 0, which
	 * DeviceCodeLoginActivity answers by starting this screen again.
	 */
	private static final int SIMPLE_DIALOG_LOGIN_ERROR = 1;

	@Override
	public void onChaseCreate(Bundle savedInstanceState) {
		// An upgrade check that said the user may not go on leaves the app.
		boolean canProceed = getIntent().getBooleanExtra(UPGRADE_INFO_UPGRADE_PROCEED, true);
		int upgradeStrategy = getIntent().getIntExtra(UPGRADE_INFO_UPGRADE_STRATEGY, UPGRADE_INFO_NORMAL);
		// For example, PROCEED false, or strategy UPGRADE_INFO_UPGRADE_EXIT, closes the screen
		// before any layout is set.
		if (!canProceed || upgradeStrategy == UPGRADE_INFO_UPGRADE_EXIT) {
			finish();
			return;
		}

		// check for forced upgrade first; the checker starts this screen again once it is done.
		checkForForcedUpgrade();

		boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra(HAS_CHECKED_FOR_FORCE_UPGRADE, false);
		boolean enforceForcedUpgrade = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
		// This is the inverse of the test in checkForForcedUpgrade, so when that check has just
		// been started, no layout is built here.
		if (hasCheckedForForcedUpgrade || !enforceForcedUpgrade)
		{
			setContentView(R.layout.login);

			TextView passwordView = (TextView) findViewById(R.id.login_password);
			passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_GO) {
						login(v);
						return true;
					}
					return false;
				}
			});

			// A saved id fills the field, ticks the box, and moves focus to the password.
			String savedUserId = Prefs.get(this).getString(PREF_SAVED_USER_ID, null);
			if (savedUserId != null)
			{
				((EditText) findViewById(R.id.login_user_id)).setText(savedUserId);
				((CheckBox) findViewById(R.id.login_save_user_id)).setChecked(true);
				passwordView.requestFocus();
			}
		}
	}

	public void checkForForcedUpgrade()
	{
		boolean enforceForcedUpgrade = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
		boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra(HAS_CHECKED_FOR_FORCE_UPGRADE, false);
		// Does nothing when enforcement is off or the intent already carries
		// HAS_CHECKED_FOR_FORCE_UPGRADE.
		if (enforceForcedUpgrade && !hasCheckedForForcedUpgrade)
			checkForForcedUpgradeNecessity("com.braletec.ccs.ink.activity.LoginActivity");
	}

	public void onLoginClick(View v) {
		login(v);
	}

	/**
	 * Runs the login task when both fields are filled in; an empty field is refused before any call.
	 */
	public void login(View v) {
		softClose(v);
		String userId = ((EditText) findViewById(R.id.login_user_id)).getText().toString();
		String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
		// The user id is trimmed for the check but the password is not; for example, a user id of
		// only spaces shows the empty-fields message, while a password of spaces goes to the
		// server.
		if (StringUtil.isNotNullOrEmpty(userId.trim()) && StringUtil.isNotNullOrEmpty(password))
			taskContext.getTask(LoginTask.class).execute();
		else
			showError(R.string.login_empty_fields_message);
	}

	/**
	 * Keeps the typed user id in Prefs while the box is ticked, and forgets it when it is cleared.
	 */
	public void onSaveUsernameCicked(View v) {
		saveUserId(((EditText) findViewById(R.id.login_user_id)).getText().toString().trim());
	}

	private void saveUserId(String userId) {
		SharedPreferences.Editor editor = Prefs.get(this).edit();
		// An unticked box or an empty id removes the key, so an empty id is never stored.
		if (((CheckBox) findViewById(R.id.login_save_user_id)).isChecked() && userId.length() > 0)
			editor.putString(PREF_SAVED_USER_ID, userId);
		else
			editor.remove(PREF_SAVED_USER_ID);
		// commit writes at once on the calling thread.
		editor.commit();
	}

	/**
	 * Called once the user id and password are accepted.
	 */
	final void onCredentialsAccepted(String userId, int status, List<OneTimePasswordContact> contacts)
	{
		// The id here is the trimmed one LoginTask read in onPreExecute.
		ChaseInkApplication.getCurrent().setUserLoginId(userId);
		// A failed login never reaches this point, so it leaves the stored id unchanged.
		saveUserId(userId);
		((EditText) findViewById(R.id.login_password)).setText("");

		// Only STATUS_SUCESS and STATUS_DEVICE_CODE_REQUIRED reach this method.
		if (status == Authentication.STATUS_DEVICE_CODE_REQUIRED)
		{
			Intent intent = new Intent(this, DeviceCodeNotFoundActivity.class);
			intent.putExtra(DeviceCodeNotFoundActivity.EXTRAS_CONTACTS, (Serializable) contacts);
			Bundle bundle = getIntent().getExtras();
			// Push data from a notification tap is copied on, so it survives the device code step.
			if (bundle != null && bundle.getBoolean(EXTRA_FROM_PUSH_NOTIFICATION))
				ForcedUpgradeHelper.carryPushNotificationDataAround(getIntent(), intent);
			startActivity(intent);
		}
		else
		{
			onLoginSuccess();
		}
	}

	/**
	 * Logs in with user id and password. With a device code required, it also fetches the contacts
	 * the code can be sent to (this also keeps the code's prefix in the session).
	 */
	public static class LoginTask extends PleaseWaitTask<LoginActivity, Void, Void, GenericResponse>
	{
		/**
		 * Filled in onPreExecute and doInBackground, then read in onMyPostExecute.
		 */
		private String userId;
		private String password;
		private List<OneTimePasswordContact> contacts;
		private int status;

		@Override
		protected GenericResponse doInBackground(Void... params)
		{
			Context context = ChaseInkApplication.getCurrent().getApplicationContext();
			ProfileService service = new ProfileService(getActivity(), ChaseInkApplication.getCurrent());
			LoginService loginService = new LoginService(context, ChaseInkApplication.getCurrent(), service);
			GenericResponse response = loginService.login(userId, password, null, null, null);

			// Stays STATUS_UNKNOWN when the response has errors or no session or authentication
			// came back, which leads to the general error.
			status = Authentication.STATUS_UNKNOWN;
			Session session = ChaseInkApplication.getCurrent().getSession();
			if (!response.hasErrors() && session != null && session.getAuthentication() != null)
			{
				status = session.getAuthentication().getStatus();
				if (status == Authentication.STATUS_DEVICE_CODE_REQUIRED)
				{
					try {
						OneTimePasswordContactsResponse contactsResponse = new OneTimePasswordService(context,
								ChaseInkApplication.getCurrent()).getContacts(session);
						// A contacts error replaces the login response, so its messages are what
						// the dialog shows.
						if (contactsResponse.hasErrors())
							return contactsResponse;
						contacts = contactsResponse.getContacts();
					} catch (ChaseException e) {
						// For example, a ChaseException while fetching contacts resets the status,
						// and the user sees the general error instead of the device code screen.
						status = Authentication.STATUS_UNKNOWN;
					}
				}
			}
			return response;
		}

		@Override
		protected void onMyPostExecute(GenericResponse response)
		{
			LoginActivity activity = getActivity();

			// Response errors are checked before any status.
			if (response.hasErrors())
			{
				activity.showErrors(SIMPLE_DIALOG_LOGIN_ERROR, response.getErrorMessages());
			}
			else if (status == Authentication.STATUS_SUCESS || status == Authentication.STATUS_DEVICE_CODE_REQUIRED)
			{
				// Both accepted cases go to onCredentialsAccepted, which decides between the
				// device code screen and success.
				activity.onCredentialsAccepted(userId, status, contacts);
			}
			else if (status == Authentication.STATUS_INVALID || status == Authentication.STATUS_PASSWORD)
			{
				// A wrong user id and a wrong password give the same message.
				activity.showError(SIMPLE_DIALOG_LOGIN_ERROR, activity.getString(R.string.login_invalid_message));
			}
			else if (status == Authentication.STATUS_LOCKED)
			{
				activity.showError(SIMPLE_DIALOG_LOGIN_ERROR, R.string.locked_requires_customer_service_contact_title, R.string.locked_requires_customer_service_contact_error);
			}
			else
			{
				// Covers STATUS_UNKNOWN and any status not handled above.
				activity.showError(SIMPLE_DIALOG_LOGIN_ERROR, activity.getString(R.string.general_error));
			}
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();

			// The fields are read here on the UI thread, before doInBackground runs off it.
			userId = ((EditText) getActivity().findViewById(R.id.login_user_id)).getText().toString().trim();
			// The password is read as typed, without trimming, unlike the user id.
			password = ((EditText) getActivity().findViewById(R.id.login_password)).getText().toString();
		}
	}
}
