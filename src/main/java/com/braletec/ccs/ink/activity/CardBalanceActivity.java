/*
 * Shows the logged-in account's masked name and number with its current balance, then lists its
 * sub-accounts sorted by last name once the first BCC control sub-account is removed. Tapping the
 * main account row or a list row stores the chosen account id and account in the application, then
 * opens TransactionDetailActivity with a custom transition. The sub-account header and list appear
 * only when sub-accounts remain after that removal.
 */
package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.CardsItemsListAdapter;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.HashMap;
import java.util.Map;

public class CardBalanceActivity extends SessionManagedListActivity implements View.OnClickListener {

	private CardsItemsListAdapter adapter;
	private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
	/**
	 * Replaced in onCreate by the application's logged-in account; onClick passes this field on as
	 * the selected account.
	 */
	private IAccount account = new Account();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = ChaseInkApplication.getCurrent().getLoggedInAccount();
		// The control sub-account is removed before sorting and before the size check, so an
		// account whose only sub-account is the control account shows no header and no list.
		removeControlAccount(account);
		ChaseInkApplication.getCurrent().sortSubAccountsByLastName(account.getSubAccounts());
		setContentView(2130903050);
		
		
		View accountNameNumberMaskAndArrow = findViewById(R.id.accountNameNumberMaskAndArrow);
		accountNameNumberMaskAndArrow.setFocusable(true);
		accountNameNumberMaskAndArrow.setOnClickListener(this);
		
		TextView accountNameNumberMaskView = (TextView)findViewById(R.id.accountNameNumberMask);
		accountNameNumberMaskView.setText(account.getAccountNameNumberMask(false));
		
		String currentBalance = ChaseInkApplication.getCurrent().getAmountDetail(ChaseInkApplication.getCurrent().getAccountOwnerAccountId(), "current");
		TextView mainAccountCurrentBalance = (TextView)findViewById(R.id.mainAccountCurrentBalance);
		mainAccountCurrentBalance.setText(currentBalance);
		
		// If there are subAccounts show them and set the text
		if(account.getSubAccounts().size()>0){
			TextView employeeCards = (TextView)findViewById(R.id.cardsHeaderTitle);
			employeeCards.setText("Employee Cards");
			employeeCards.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.cardsType)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.amount)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.cardsHeaderDivider)).setVisibility(View.VISIBLE);
		
			accountDetailList = ChaseInkApplication.getCurrent().getAccountDetailList();
	
			adapter = new CardsItemsListAdapter(this);
			adapter.setAccount(account);
			adapter.setAccountDetailList(accountDetailList);
			this.setListAdapter(adapter);
		}
		
	}

	/**
	 * Removes at most one sub-account, the first non-null one whose isBCCControl is true; null
	 * entries are skipped.
	 */
	private void removeControlAccount(IAccount account) {
		for (IAccount subAccount : account.getSubAccounts()) {
			if (subAccount != null && subAccount.isBCCControl()) {
				account.getSubAccounts().remove(subAccount);
				// Leaving the loop right after the removal keeps the for-each iterator from
				// stepping on past a list it just changed.
				break;
			}
		}
	}
	
	public void onClick(View v) {
		String accountId = ChaseInkApplication.getCurrent().getAccountOwnerAccountId();

		// The main row always selects the account owner's id, not the id of a sub-account.
		ChaseInkApplication.getCurrent().setCurrentAccountId(accountId);
		ChaseInkApplication.getCurrent().setSelectedAccount(account);

		Intent intent = new Intent(this, TransactionDetailActivity.class);
		startActivity(intent);

		this.overridePendingTransition(2130968587,
				2130968577);

	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// The adapter's item at this position must be an Account instance, or this cast fails.
		Account account = (Account) adapter.getItem(position);
		String accountId = account.getId();
		ChaseInkApplication.getCurrent().setCurrentAccountId(accountId);
		ChaseInkApplication.getCurrent().setSelectedAccount(account);

		Intent intent = new Intent(this, TransactionDetailActivity.class);
		startActivity(intent);
		this.overridePendingTransition(2130968587,
				2130968577);
	}
}
