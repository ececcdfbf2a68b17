/*
 * Runs the device-code login screen, where the user enters an ID code and a password and is then
 * sent to the right next screen. The keyboard Go action and the submit button each check that both
 * fields are non-empty before running LoginWithDeviceCodeTask. That task reads the fields on the
 * UI thread, logs in with the session's stored user id in the background, and calls onLoginSuccess
 * on status 2. getIntentToStart then filters the profile's accounts to types BCC, SCC and SFC,
 * records the chosen account in the ChaseInkApplication singleton, and for account owners starts a
 * GetAccountDetailsTaskSync per account, which fills accountDetailList through addAccountDetail.
 * The next screen is account selection, TagActivity, the dashboard or device setup, or, when no
 * usable account exists, error dialog 100 with nothing started.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.SetupActivity;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.PleaseWaitTask;
import com.braletec.ccs.ink.crypt.StealthyEncryptionBootStrapper;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.view.SendToContactsDialog;
import com.braletec.google.android.gcm.SilentlyUpgradeFromCdmToGcmPushNotificationsTask;
import com.braletec.sig.android.domain.ActionUrl;
import com.braletec.sig.android.domain.Authentication;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.IProfile;
import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.AccountDetailResponse;
import com.braletec.sig.android.service.AccountDetailService;
import com.braletec.sig.android.service.GenericResponse;
import com.braletec.sig.android.service.LoginService;
import com.braletec.sig.android.service.ProfileService;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCodeLoginActivity extends BaseActivity
{
	/** Name of Id code intent extra. */
	public static final String EXTRA_ID_CODE = "extra_id_code";

	/** Dialogs */
	private static final int SIMPLE_DIALOG_RETURNING_TO_LOGON = 0;
	/**
	 * Filled from the "otp_contacts" extra in onChaseCreate and handed to SendToContactsDialog for
	 * dialog id 1; stays null when that extra is absent.
	 */
	private List<OneTimePasswordContact> passwordContacts;
	/**
	 * Keyed by account id; filled by addAccountDetail from GetAccountDetailsTaskSync and handed to
	 * the application for account owners.
	 */
	private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
	/**
	 * Keyed by account id; holds the detail values of the logged-in account and its kept
	 * sub-accounts, built in retrieveDetailsForAllAssociatedAccounts.
	 */
	private Map<String, HashMap<String, String>> valuedAccountDetailList = new HashMap<String, HashMap<String, String>>();
@Override
public void onChaseCreate(Bundle savedInstanceState) {	
	// The view ids looked up below all come from this layout, so it must be set first.
	setContentView(R.layout.sprout_verify);
		
	// sets up soft keyboard Done button listener
    TextView passwordView = (TextView) findViewById(R.id.sprout_verify_dc);
    // Repeats the same both-fields check as DeviceCodeLoginListener, so pressing Go on the
    // keyboard behaves like the submit button.
    passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    		boolean consumed = false;

    		if (actionId == EditorInfo.IME_ACTION_GO) {
    			InputMethodManager imm = (InputMethodManager)getSystemService(
    					Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS); 
    			String id = ((EditText) findViewById(R.id.sprout_verify_dc_id)).getText().toString();
    			String password = ((EditText) findViewById(R.id.sprout_verify_dc)).getText().toString();
    			// Both fields are required, for example id "A1" with an empty password shows the
    			// error message and does not run the task.
    			if (StringUtil.isNotNullOrEmpty(id) && StringUtil.isNotNullOrEmpty(password))        			
    				taskContext.getTask(LoginWithDeviceCodeTask.class).execute();
    			else 
	                showError(R.string.no_funds_message);
    			// The Go action is reported as consumed whether or not validation passed; any
    			// other action id returns false and gets default handling.
    			consumed = true;
    		}
    		return consumed;
    	}
    });
	
    //captures button click and runs task if conditions are met on click.
    findViewById(R.id.sprout_submit).setOnClickListener(new DeviceCodeLoginListener(this));
    
    // Layout title
    TextView t = (TextView) findViewById(R.id.sprout_layout_title);
    t.setText(getString(R.string.chase_sprout));
    
    // retrieves contacts list passed in from DeviceCodeNotFound screen.
    Bundle bundle = getIntent().getExtras();
	
	// Extras are null when the screen is started without any.
	if(bundle != null)
	{
	
	// If an ID code was passed in, it will be present here.
    String idCode = bundle.getString(EXTRA_ID_CODE);
    
		// With a prefilled ID code, focus moves to the password field so only the password has to
		// be typed.
		if (idCode != null)
		{
			((EditText) findViewById(R.id.sprout_verify_dc_id)).setText(bundle.getString(EXTRA_ID_CODE));
	        findViewById(R.id.sprout_verify_dc).requestFocus();
		}
		
		// The key matches DeviceCodeNotFoundActivity.EXTRAS_CONTACTS, which puts the list in as a
		// Serializable.
		if(bundle.containsKey("otp_contacts"))
			passwordContacts = (List<OneTimePasswordContact>)bundle.get("otp_contacts");
			
			
	}
}
//dismisses the soft keyboard
public void softClose(View v){	
	InputMethodManager imm = (InputMethodManager)getSystemService(
			Context.INPUT_METHOD_SERVICE);
		// Uses the token of the passed view, so any view in this window works; flag 0 requests an
		// unconditional hide.
		imm.hideSoftInputFromWindow(v.getWindowToken(),
		0);
		return;
}

@Override
protected void onSimpleDialogDismissed(int id) {
    super.onSimpleDialogDismissed(id);
    switch(id) {
    // Dismissing dialog 0 returns to LoginActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities
    // above an existing LoginActivity in the task.
    case SIMPLE_DIALOG_RETURNING_TO_LOGON:
    	Intent intent = new Intent(this, LoginActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	break;
    }
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Returning false keeps the options menu from being shown.
	return false;
}

@Override
protected Dialog onCreateDialog(int id) {
    // The superclass dialog is returned only for ids this switch does not handle.
    Dialog dialog = super.onCreateDialog(id);
    switch (id)
    {
        case 1:
            return new SendToContactsDialog(this, passwordContacts);

        // Not cancelable, so the only way out is OK, which finishes this activity;
        // getIntentToStart shows it when no usable account is found.
        case 100://Error dialog box
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.errorMessageNoAcctMsg))
                   .setCancelable(false)
                   .setPositiveButton("OK", new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int id)
                       {
                           DeviceCodeLoginActivity.this.finish();
                       }
                   });
            builder.setTitle(getString(R.string.errorMessageNoAcctTitle));
            AlertDialog alert = builder.create();
            return alert;
        default:
            return dialog;
    }
}

//callback if login succeeded
final void onLoginSuccess()
{
	StealthyEncryptionBootStrapper.encryptUserAcctListStealthily(this);
	// The returned flag is passed on so a device switching to GCM goes to the dashboard instead of
	// device setup.
	boolean convertingToUsingGcm = SilentlyUpgradeFromCdmToGcmPushNotificationsTask
	.silentlyUpgradeFromCdmToGcmPushNotifications(getApplicationContext());

	Intent intent = getIntentToStart(convertingToUsingGcm);
	// A null intent means getIntentToStart showed error dialog 100, so no tips are set and nothing
	// is started.
	if (intent != null)
	{
		switchTips();
		startActivity(intent);
	}
}

//switches showtips if first run
private void switchTips()
{
	SharedPreferences settings = Prefs.get(this);
	SharedPreferences.Editor editor = settings.edit();
	// A missing "firstrun" counts as true, so a fresh install writes showtips=1 and clears
	// firstrun; the commit happens before showtips is read back below.
	if (settings.getBoolean("firstrun", true))
	{
		editor.putInt("showtips", 1);
		editor.putBoolean("firstrun", false);
		editor.commit();
	}
	int showTips = settings.getInt("showtips", 0);
	// With showtips at 1, the three per-screen tip flags are all switched on; any other value
	// leaves them untouched.
	if (showTips == 1)
	{
		editor.putInt("showtipsintxn", 1);
		editor.putInt("showtipsintagmng", 1);
		editor.putInt("showtipsintag", 1);
		editor.commit();
	}
}

private Intent getIntentToStart(boolean convertingToUsingGcm)
{
	JotLog.d("JOT", "");
	Intent ret = null;
	IProfile profile = ChaseInkApplication.getCurrent().getSession().getProfile();
	// Profiles without business customers skip the account scan and show dialog 100, leaving the
	// result null.
	if (GenUtil.hasBusinessCustomers(profile))
	{
		int count = 0;
		IAccount loggedInAcct = null;
		List<IAccount> validAccounts = new ArrayList<IAccount>();
		
		for (IAccount account : profile.getAllAccountsForAllCustomers()) {
			if (account != null)
			{
				if ("BCC".equals(account.getType()) || "SCC".equals(account.getType()) || "SFC".equals(account.getType()))
				{
					validAccounts.add(account);
					count++;
					// An officer account replaces any earlier pick and marks the user as account
					// owner; otherwise the first valid account is kept, for example [SCC a, BCC b
					// (officer)] picks b and [SCC a, SFC c] picks a.
					if (account.isBCCOfficer()) {
						ChaseInkApplication.getCurrent().setAccountOwner(true);
						loggedInAcct = account;

					}
					if (loggedInAcct == null)
						loggedInAcct = account;
				}
				else  if(account.getType() != null)
					JotLog.d("JOTCARD TYPE", account.getType());
			}
		}
		// With no valid account, loggedInAcct is also null, so the final else below shows dialog
		// 100 as well and the result stays null.
		if (count == 0) // returning to logon with an error dialog box with an OK button before returning to logon activity.
			showDialog(100);

		// With several valid accounts the user picks one; loggedInAcct is only used when exactly
		// one account matched.
		if (count > 1) // more than one associated accounts means go to account selection activity
		{
			ChaseInkApplication.getCurrent().setAccounts(validAccounts);
			ret = new Intent(this, SelectAccountActivity.class);
			ret.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			ret.putExtra("convertingToUsingGcm", convertingToUsingGcm);
		}
		else if (loggedInAcct != null) // only if loggedInAcct was actually set
		{
			String loggedInAcctId = loggedInAcct.getId();
			ChaseInkApplication.getCurrent().setCurrentAccountId(loggedInAcctId);
			ChaseInkApplication.getCurrent().setLoggedInAccount(loggedInAcct);
			ChaseInkApplication.getCurrent().setSelectedAccount(loggedInAcct);
			ChaseInkApplication.getCurrent().setAccountOwnerAccountId(loggedInAcctId);
			// Only account owners fetch details for the account and its sub-accounts.
			if (ChaseInkApplication.getCurrent().isAccountOwner()) // get account details for all associated accounts for account owners only
			{
				this.retrieveDetailsForAllAssociatedAccounts(loggedInAcct);
				ChaseInkApplication.getCurrent().setAccountDetailList(accountDetailList);
			}

			Bundle bundle = this.getIntent().getExtras();

			// check for a push notification parameter and either continue logging in and go to the transaction list page
			// with most recent transaction opened, or open the set up a device screen.
			if (bundle != null && bundle.getBoolean("fromPushNotification"))
			{
				// May be null when no transactions load; the null is still put as the "key" extra.
				Transaction numOne = getFirstAvailableTransaction();
				ret = new Intent(this, TagActivity.class);
				ret.putExtra("key", numOne);
				ret.putExtra("currentTab", "All");
				ret.putExtra("fromPushNotification", true);
				ret.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			}
			else
			{
				String newKey = PushNotificationMigratorHelper.findHeuristicUniqueGcmDeviceRegistered();
				// Old-style key built from login id, the account id's hashCode and a suffix, for
				// example login "u" with hashCode 42 gives "u42deviceRegistered".
				String oldKey = ChaseInkApplication.getCurrent().getUserLoginId()
						+ ChaseInkApplication.getCurrent().getLoggedInAccount().getId().hashCode() + "deviceRegistered";
				SharedPreferences settings = Prefs.get(this);
				// Moves a value stored under the old key to the new key: the first commit writes
				// the new entry, the second removes the old one.
				if (settings.getString(oldKey, null) != null)
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(newKey, settings.getString(oldKey, null));
					editor.commit();
					editor.remove(oldKey);
					editor.commit();
				}
				// A device registered before, or one being moved to GCM, goes to the dashboard;
				// any other goes to setup marked as initial registration.
				if (isDeviceRegisteredBefore(this) || convertingToUsingGcm)
				{
					ret = new Intent(this, HomeDashBoardActivity.class);
					ret.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
				}
				else
				{
					ret = new Intent(this, SetupActivity.class);
					ret.putExtra("InitialDeviceRegistration", true);
					ret.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
					ret.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
			}
			
		}
		else  // If loggedInAcct wasn't set like it should have been, show an error dialog box
			showDialog(100);
	}
	else
	{
		// This user has no business accounts, so we need to show them an appropriate error message
		showDialog(100);
	}

	return ret;
}

/**
 * Check whether device has received registration before or not.
 *
 * @return true if registered successfully
 */
public static boolean isDeviceRegisteredBefore(Context context) {
	// Delegates to GenUtil; static so it can be called without an instance.
	return GenUtil.isDeviceRegisteredBefore(context);
}

private Transaction getFirstAvailableTransaction()
{
	Transaction returnTxn = null;
	// Tags and transactions are loaded on the calling thread before the list is read.
	LoadTagsTask.load();
	LoadTransactionsTask.load();
	List<Transaction> txnList = LoadTransactionsTask.getTransactions();
	if (txnList.size() > 0)
		returnTxn = txnList.get(0);
	return (returnTxn);
}

public void addAccountDetail(String accountId, InkAccountDetail inkAccountDetail)
{
	// A second detail for the same account id replaces the first.
	this.accountDetailList.put(accountId, inkAccountDetail);
}

@SuppressWarnings("null")
private void retrieveDetailsForAllAssociatedAccounts(IAccount selectedAccount)
{
	// Maps account id to ActionUrl for every account whose details are fetched: the selected
	// account plus each sub-account that is neither a control account nor lacking an id.
	HashMap<String, ActionUrl> hmTemp = new HashMap<String, ActionUrl>();
	
	hmTemp.put(selectedAccount.getId(), selectedAccount.getActionUrl());
	
	//get account details' key-value for all sub-accounts associated to the account owner.
	valuedAccountDetailList.put(selectedAccount.getId(), selectedAccount.getDetailValues());
	
	List<IAccount> filteredSubAcct = null;
	if (selectedAccount.getSubAccounts() != null)
	{
		filteredSubAcct = new ArrayList<IAccount>();
		for (IAccount ia : selectedAccount.getSubAccounts())
		{
			if (ia != null)
			{
				// A control sub-account is not fetched or kept; it takes the masked name of the
				// logged-in account, becomes the control account, and its id is copied onto the
				// logged-in account.
				if (ia.isBCCControl())
				{
					ia.setNickname(ChaseInkApplication.getCurrent().getLoggedInAccount().getAccountNameNumberMask(false));
					ChaseInkApplication.getCurrent().setControlAccount(ia);
					ChaseInkApplication.getCurrent().getLoggedInAccount().setId(ia.getId());
				} else if(ia.getId() != null) {
					hmTemp.put(ia.getId(), ia.getActionUrl());
					filteredSubAcct.add(ia);
					valuedAccountDetailList.put(ia.getId(), ia.getDetailValues());
				}
			}
		}
		// Replaces the sub-accounts with the filtered list, dropping nulls, control accounts and
		// entries without an id; a null sub-account list is left as is.
		selectedAccount.setSubAccounts(filteredSubAcct);
	}
	ChaseInkApplication.getCurrent().setValuedAccountDetailList(valuedAccountDetailList);
	
	//get account details for itself and all sub accounts
	for (String accId : hmTemp.keySet())
	{
		ActionUrl url = hmTemp.get(accId);
	     // One task per collected account id; each result reaches accountDetailList through
	     // addAccountDetail.
	     new GetAccountDetailsTaskSync(this, accId, url).execute();
	}
}

/**
 * Task for accepting device code and password.
 *
 */
public static class LoginWithDeviceCodeTask extends PleaseWaitTask<DeviceCodeLoginActivity, Void, Void, GenericResponse>
{
	private String password;
	private String id;
	
	@Override
	protected GenericResponse doInBackground(Void... params)
	{
		// Stays null when the session has no authenticated user id, and onMyPostExecute then shows
		// the general error.
		GenericResponse response = null;
		
		Session s = ChaseInkApplication.getCurrent().getSession();
		
		if ((s != null) && (s.getAuthentication() != null) && (s.getAuthentication().getUserId() != null))
		{
			ProfileService service = new ProfileService(getActivity(), (ChaseInkApplication) getActivity().getApplication());
		    com.braletec.sig.android.service.LoginService loginService = new LoginService(ChaseInkApplication.getCurrent().getApplicationContext(), ChaseInkApplication.getCurrent(), service);
		
		    JotLog.d("JOT", s.getAuthentication().getUserId() + ":" + s.getAuthentication().getPrefix());
		    // Sends the stored user id and prefix together with the entered password and ID code;
		    // the last argument is passed as null.
		    response = loginService.login(s.getAuthentication().getUserId(), password, id, s.getAuthentication().getPrefix(), null);
		}
		return response;
	}

	@Override
	protected void onMyPostExecute(GenericResponse response)
	{
		// The wait indicator is removed before any outcome is shown.
		getActivity().removePleaseWait();
		
		if(response == null)
		{
			getActivity().showError(0, getActivity().getString(R.string.general_error));
		}
		// Errors?  Show in simple error view.
		else if(response.hasErrors())
		{
			getActivity().showErrors(0, response.getErrorMessages());
		}
		else
		{
			//get session from response.
			Session session = ((ChaseInkApplication) getActivity().getApplication()).getSession();
			ChaseInkApplication.getCurrent().setSession(session);
			Authentication authentication = (ChaseInkApplication.getCurrent().getSession()).getAuthentication();

			// Defaults to 3 so a missing authentication falls through to the general error branch.
			int status = 3;

			if (authentication != null)
			{
				status = authentication.getStatus();
			}

			// Authentication Status is SUCCESS
			if (status == 2)
			{
				getActivity().onLoginSuccess();
			}
			// Locked Requires Customer Contact
			else if (status == 1)
			{
				getActivity().showError(0, R.string.locked_requires_customer_service_contact_title, R.string.locked_requires_customer_service_contact_error);
			}
			// Unknown error
			else
			{
				getActivity().showError(0, getActivity().getString(R.string.general_error));
			}
		}
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();

		// Reads both fields on the UI thread before doInBackground runs, since background code
		// must not touch views.
		id = ((EditText) getActivity().findViewById(R.id.sprout_verify_dc_id)).getText().toString();
		password = ((EditText) getActivity().findViewById(R.id.sprout_verify_dc)).getText().toString();
	}

}

/**
 * Inner click listener for the submit button, doing the same both-fields check as the keyboard Go
 * handler before starting the login task.
 */
class DeviceCodeLoginListener implements View.OnClickListener{
	
	final DeviceCodeLoginActivity activity;
	
	DeviceCodeLoginListener(DeviceCodeLoginActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) {
    	 
    	// Runs the login task only if both the ID code and the password are filled in.
        String id = ((EditText) activity.findViewById(R.id.sprout_verify_dc_id)).getText().toString();
        String password = ((EditText) activity.findViewById(R.id.sprout_verify_dc)).getText().toString();
        if (StringUtil.isNotNullOrEmpty(id) && StringUtil.isNotNullOrEmpty(password))
    		activity.taskContext.getTask(LoginWithDeviceCodeTask.class).execute();
        else
           activity.showError(R.string.no_funds_message);         
    	}
}
/**
 * Fetches the account details for one account; doInBackground always returns null, and an error
 * response finishes the activity.
 */
public static class GetAccountDetailsTaskSync extends PleaseWaitTask<DeviceCodeLoginActivity, String, Void, GenericResponse>

{

	private String accountId;

	private ActionUrl actionUrl;

	public GetAccountDetailsTaskSync(DeviceCodeLoginActivity a, String accountId, ActionUrl actionUrl)
	{
		this.accountId = accountId;
		this.actionUrl = actionUrl;
		// The activity is set here because these tasks are built directly in
		// retrieveDetailsForAllAssociatedAccounts rather than obtained through taskContext.
		this.setActivity(a);

	}

	@Override
	protected GenericResponse doInBackground(String... ppParams)

	{
		loadAccountDetails(getActivity(), accountId, actionUrl);

		return null;
	}

	protected void loadAccountDetails(DeviceCodeLoginActivity dcla, String accountId, ActionUrl actionUrl)
	{
		JotLog.d("JOTGetAccountDetailsTask.doInBackground", "getting the account details for accountId=" + accountId);

		// Call the app service to load the account details
		AccountDetailService pService = new AccountDetailService(ChaseInkApplication.getCurrent(), ChaseInkApplication.getCurrent());
		AccountDetailResponse pResponse = pService.getAccountDetail(actionUrl);

		// Any error in a detail response finishes the whole login activity instead of skipping
		// that account.
		if (pResponse.hasErrors())
		{
			dcla.finish();
		}
		else
		{
			JotLog.d("JOTGetAccountDetailsTask.doInBackground", "Got the account details for accountId=" + accountId);
			// Built with an empty second argument and the same ActionUrl the details were fetched
			// with.
			InkAccountDetail accountDetail = new InkAccountDetail(accountId, "", actionUrl, pResponse.getPaymentStatus(), pResponse.getAccountDetailList());
			dcla.addAccountDetail(accountId, accountDetail);
		}
	}
}
}
