/*
 * Shows the logged-in account's card balance screen. First it drops the control sub-account, then
 * shows the account title and its current amount. If any sub-accounts remain, it fills an
 * expandable list with them and opens every group. CardBalanceChildClickListener handles child
 * taps and reads the adapter field, so the adapter is set before the listener can fire. The back
 * view selects the owner account and opens TransactionDetailActivity.
 */
package com.braletec.ccs.ink.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.CardsItemsExpandableListAdapter;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.HashMap;
import java.util.Map;

public class CardBalanceExpandedActivity extends SessionManagedExpandableListActivity implements View.OnClickListener{

    CardsItemsExpandableListAdapter adapter;
    ProgressDialog progressDialog;
    private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();

	private IAccount account = new Account();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = ChaseInkApplication.getCurrent().getLoggedInAccount();
		// Runs before the adapter is built, so the removed control account never reaches the list.
		removeControlAccount(account);

		setContentView(R.layout.cardbalance_detail);

		View backSpace = findViewById(R.id.cardBalDetailBack);
		backSpace.setFocusable(true);
		backSpace.setOnClickListener(this);

		((TextView) findViewById(R.id.cardBalDetailAccountTitle)).setText(account.getAccountNameNumberMask(false));
		((TextView) findViewById(R.id.cardBalDetailAmount)).setText(ChaseInkApplication.getCurrent().getAmountDetail(ChaseInkApplication.getCurrent().getAccountOwnerAccountId(), "current"));

		// The list, headers and adapter are set up only when at least one sub-account is left
		// after removal; otherwise adapter stays null.
		if (account.getSubAccounts().size() > 0){
			TextView creditCardAccountsTextView=(TextView)findViewById(R.id.cardBalDetailHeader);
			creditCardAccountsTextView.setText(R.string.mycreditcards);
			creditCardAccountsTextView.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.cardBalDetailWelcomeIcon)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.cardsItemsHeaderSendReceive)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.accountsItemsHeaderSendReceive)).setVisibility(View.VISIBLE);
			accountDetailList = ChaseInkApplication.getCurrent().getAccountDetailList();
			ExpandableListView lv = getExpandableListView();
			lv.setOnChildClickListener(new CardBalanceChildClickListener(this));

			adapter = new CardsItemsExpandableListAdapter(this, account.getSubAccounts(), lv);
			adapter.setAccountDetailList(accountDetailList);
			setListAdapter(adapter);

			registerForContextMenu(lv);

			int noOfGroups = adapter.getGroupCount();

			// Expands each group so every card is visible without tapping, e.g. three groups give
			// expandGroup(0), (1) and (2).
			for (int i=0; i<noOfGroups;i++){
				lv.expandGroup(i);
			}
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
	}

	/**
	 * Removes only the first non-null sub-account whose isBCCControl is true. The loop stops right
	 * after the remove, so the for-each iterator is never advanced over the changed list.
	 */
	private void removeControlAccount(IAccount account) {
		for(IAccount acct: account.getSubAccounts()) {
			if (acct == null) {
				continue;
			}

			if (acct.isBCCControl()) {
				account.getSubAccounts().remove(acct);
				break;
			}
		}
	}

	/**
	 * Unlike a child tap, this selects the owner account id and the logged-in account itself, then
	 * slides the transaction screen down.
	 */
	public void onClick(View v) {
		String accountId = ChaseInkApplication.getCurrent().getAccountOwnerAccountId();
		ChaseInkApplication.getCurrent().setCurrentAccountId(accountId);
        ChaseInkApplication.getCurrent().setSelectedAccount(account);
		Intent intent = new Intent(this, TransactionDetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_down,
				R.anim.slide_nothing);
	}
}
