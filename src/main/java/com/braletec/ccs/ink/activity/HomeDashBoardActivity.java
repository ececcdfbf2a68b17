package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.ActionUrl;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.service.AccountDetailResponse;
import com.braletec.sig.android.service.AccountDetailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home dashboard shown after login, with links to cards, transactions, tags,
 * my account, help, settings and log out.
 */

public class HomeDashBoardActivity<Params, Progress, Result> extends SessionManagedActivity implements 
		DelegateTaskActivity, GenConst {
	
	private View dashboard;
	/**
	 * This is read at construction, before onCreate, and can be null, which is why onCreate checks
	 * it before sorting.
	 */
	private IAccount account = ChaseInkApplication.getCurrent().getLoggedInAccount();
	private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
	private Map<String, HashMap<String, String>> valuedAccountDetailList = new HashMap<String, HashMap<String, String>>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //If the user is not logged in, we redirect them to the login page
        if( !LoginHelper.redirectUserToLoginScreen(HomeDashBoardActivity.this) ) {
	        //Check for a forced upgrade now that the user is logged in
	        checkForForcedUpgrade();
	        
	        //Sort Sub-accounts based on last name
	        if(account != null && account.getSubAccounts() != null) {
	        	ChaseInkApplication.getCurrent().sortSubAccountsByLastName(account.getSubAccounts());
	        }
	
	        setContentView(R.layout.jot_home_dashboard_lout);
	        dashboard = findViewById(R.id.dashboard_svw);
	        
	        // Get the forced Upgrade Enforcement flag
	        boolean forcedUpgradeEnforced = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
	        
	        // Get the forced Upgrade Enforcement flag from the Intent Caller
	        boolean hasCheckedForForceUpgrade = this.getIntent().getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", false);
	        
	        // Data loads only when the check is done or not enforced. Otherwise updateUI is not
	        // reached from this path.
	        if (hasCheckedForForceUpgrade || !forcedUpgradeEnforced) {
	        	
	        	LoadDataInBackground();
	        }
        }
    }
    
    /**
     * Starts the forced upgrade check when it is enforced and has not been done yet.
     */
	public void checkForForcedUpgrade() {
		
		boolean forcedUpgradeEnforced = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
		
		boolean hasCheckedForForceUpgrade = getIntent().getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", false);
		
		if (forcedUpgradeEnforced && !hasCheckedForForceUpgrade) {
			// This must match this class's fully qualified name; keep it in sync if the class is
			// renamed or moved.
			String activityName = "com.braletec.ccs.ink.activity.HomeDashBoardActivity";
			
			//Call the forced helper
			this.checkForForcedUpgradeNecessity(activityName);
		}
	}
    
    /**
     * Click handler for the cards button. This function is called for a click
     * of the cards button.
     * 
     * @param target the button that was clicked.
     */
	public void onCardsClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, MyCardsActivity.class);

		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}

	/**
	 * Click handler for the Transaction button. This function is called for a
	 * click of the Transaction button.
	 * 
	 * @param target the button that was clicked.
	 */
	public void onTransactionsClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, TransactionDetailActivity.class);

		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}

	/**
	 * Click handler for the manage tags button. This function is called for a
	 * click of the manage tags button.
	 * 
	 * @param target the button that was clicked.
	 */
	public void onTagsClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, ManageTagActivity.class);

		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}
	
	/**
	 * Click handler for the my account button. This function is called for a
	 * click of the my accounts button.
	 * 
	 * @param target the button that was clicked.
	 */
	public void onMyAccountClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, MyAccountActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}

	/**
	 * Click handler for the log out button. This function is called for a click
	 * of the log out button.
	 * 
	 * @param target the button that was clicked.
	 */
	public void onLogoffClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, LoginActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		//we add the Has Checked For Forced Upgrade, as if we are on the home dashboard, we have checked for it before
		intent.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true );
		
		// Session data is cleared before the login screen is started.
		ChaseInkApplication.getCurrent().clearAll(HomeDashBoardActivity.this);
		
		//Go to the login page
		showDialog(-3);
		startActivity(intent);
	}

	@Override
	public void onJotHomeClick(final View target) {
	}

	public void onHelpClick(final View target) {
		final Intent intent = new Intent(HomeDashBoardActivity.this, WebPageActivity.class);

		if(ChaseInkApplication.getCurrent().getLoggedInAccount().isBCCOfficer()){ 
			// "URL" is an int code, 3 for officers and 2 otherwise.
			intent.putExtra("URL", 3);
		}else 
			intent.putExtra("URL", 2);
		
		intent.putExtra("title", "Help");
		
		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}

	public void onSettingsClick(final View target) {

		final Intent intent = new Intent(HomeDashBoardActivity.this, SettingsActivity.class);

		startActivity(intent);
		this.overridePendingTransition(R.anim.hold, R.anim.scale_out_center);
	}
	
	 public void onLogoutClick(final View target) {
	        Intent intent = new Intent(HomeDashBoardActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        ChaseInkApplication.getCurrent().clearAll(HomeDashBoardActivity.this);
	        showDialog(-3);
	        startActivity(intent);
	        finish();
	    }

	/**
	 * Consumes every key press, so BACK does nothing on this screen.
	 * 
	 * @param keyCode, KeyEvent.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return true; // do nothing on BACK PRESS

	}
	
	private void LoadDataInBackground() {
		
		ProgressTimedTask loadDataTask = new BasicTimedTask(this);
		loadDataTask.setProgressBar(findViewById(R.id.main_progress));
		loadDataTask.showProgressBar();
		loadDataTask.execute((Void[]) null);
	}
	
	@Override
	public Void loadData(Void... params) {
		Bundle bundle =  getIntent().getExtras();
		// Sub-account details are fetched only when "loadSubAccounts" is present and true.
		// Otherwise the application's account detail list is left unchanged.
		if(getIntent().getExtras() != null) {
			bundle =  getIntent().getExtras();
			if(bundle != null) {
				if(bundle.containsKey("loadSubAccounts")) {
					if(bundle.getBoolean("loadSubAccounts")) {
						
						retrieveDetailsForAllAssociatedAccounts(ChaseInkApplication.getCurrent().getLoggedInAccount());
						ChaseInkApplication.getCurrent().setAccountDetailList(accountDetailList);
							
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Shows the dashboard and picks which my account button is visible
	 */
	@Override
	public void updateUI(Void... params) {

		IAccount account = ChaseInkApplication.getCurrent().getLoggedInAccount();
		
		Button myAccountButton = (Button)findViewById(R.id.my_account_logged_in_btn);
		Button myAccountButtonLogin = (Button)findViewById(R.id.my_account_btn);
		
		if(dashboard != null) {
			dashboard.setVisibility(View.VISIBLE);
			// The logged-in my account button needs an owner, at least one fetched detail and a
			// sub-account with an id; every other case shows the plain button.
			if(ChaseInkApplication.getCurrent().isAccountOwner() && ChaseInkApplication.getCurrent().getAccountDetailList().size() > 0 && subAccountsNotEmpty(
					ChaseInkApplication.getCurrent().getLoggedInAccount())) {
				myAccountButtonLogin.setVisibility(View.GONE);
				myAccountButton.setVisibility(View.VISIBLE);
				JotLog.d("JOTSubAccounts Size:", account.getSubAccounts().size() + "");
				JotLog.d("JOTSubAccounts Empty:", subAccountsNotEmpty(account) + "");
				JotLog.d("JOTAccount ID", account.getId());
			}
			else {
				myAccountButton.setVisibility(View.GONE);
				myAccountButtonLogin.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Tells whether any sub account is present with an id
	 * 
	 * @return true if at least one sub account has an id
	 */
	private boolean subAccountsNotEmpty(IAccount account) {
		// Null entries and entries without an id do not count. One valid sub-account is enough for
		// true.
		boolean hasSubAccount = false;
		
		if(account.getSubAccounts() == null) {
			return false;
		}
		
		for(IAccount subAccount: account.getSubAccounts()) {
			if(subAccount != null && subAccount.getId() != null) {
				hasSubAccount = true;
			}
			
		}
		return hasSubAccount;
	}

	

	/**
	 * Mutates the account. The control sub-account is dropped from the list and stored as the
	 * control account, and the logged-in account takes the control account's id.
	 */
	private void retrieveDetailsForAllAssociatedAccounts(IAccount account) {

		HashMap<String, ActionUrl> urlList = new HashMap<String, ActionUrl>();

		// This is keyed by the id before the control loop replaces it, so the top account's
		// details stay under its original id.
		urlList.put(account.getId(), account.getActionUrl());
		
		valuedAccountDetailList.put(account.getId(), account.getDetailValues());

		if (account.getSubAccounts() != null) {

			ArrayList<IAccount> subAccountList = new ArrayList<IAccount>();
			for (IAccount subAccount : account.getSubAccounts()) {
				if(subAccount != null) {
				//The control account is kept out of the sub account list
					if (subAccount.isBCCControl() ) {
						
						// The nickname is taken from the logged-in account before its id is
						// changed on the next lines.
						subAccount.setNickname(ChaseInkApplication.getCurrent().getLoggedInAccount().getAccountNameNumberMask(false));
						ChaseInkApplication.getCurrent().setControlAccount(subAccount);
						ChaseInkApplication.getCurrent().getLoggedInAccount().setId(subAccount.getId());
						continue;
					}
					if (subAccount.getId() != null) {
						urlList.put(subAccount.getId(), subAccount.getActionUrl());
						subAccountList.add(subAccount);
						HashMap<String, String> subDetailValues = subAccount.getDetailValues();
						valuedAccountDetailList.put(subAccount.getId(), subDetailValues);
					}
				}
			}
			// The new list keeps only non-null, non-control sub-accounts with an id, in their
			// original order.
			account.setSubAccounts(subAccountList);
		}
		ChaseInkApplication.getCurrent().setValuedAccountDetailList(valuedAccountDetailList);
		addAccountDetails(urlList);
	}

	public void addAccountDetails(HashMap<String, ActionUrl> urlList) {

		// One request per id. HashMap order is unspecified, so the fetch order is too; a duplicate
		// id is fetched only once.
		for (String accountId : urlList.keySet()) {

			final ActionUrl actionUrl = urlList.get(accountId);

			AccountDetailService service = new AccountDetailService(ChaseInkApplication.getCurrent(),ChaseInkApplication.getCurrent());

			// fetch the account detail
			final AccountDetailResponse accountDetailResponse = service.getAccountDetail(actionUrl);

			// A response with errors is skipped, so that account has no entry in the detail list.
			if (!accountDetailResponse.hasErrors()) {

				final InkAccountDetail inkAccountDetail = new InkAccountDetail(accountId, "", actionUrl,
						accountDetailResponse.getPaymentStatus(), accountDetailResponse
								.getAccountDetailList());

				addAccountDetail(accountId, inkAccountDetail);
			}

		}
	}

	private void addAccountDetail(String accountId, InkAccountDetail accountDetail) {
		accountDetailList.put(accountId, accountDetail);
	}

}
