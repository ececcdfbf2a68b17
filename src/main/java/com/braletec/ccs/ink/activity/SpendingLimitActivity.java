/*
 * Spending-limit screen for the logged-in account. It takes the account from ChaseInkApplication,
 * removes one BCC-control sub-account and sorts the rest by last name. It then fills the header
 * with the masked account name and, except for SCC and SFC types, the owner's credit limit. When
 * sub-accounts remain, it shows the employee label and borders and lists them through a
 * CardsItemsListAdapter in spending-limit mode. Tapping the header stores the owner account as
 * current and opens TransactionDetailActivity.
 */
package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.CardsItemsListAdapter;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.HashMap;
import java.util.Map;

public class SpendingLimitActivity extends SessionManagedListActivity implements View.OnClickListener {
	private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
	private CardsItemsListAdapter adapter;
	/**
	 * This placeholder is replaced in onCreate by the application's logged-in account.
	 */
	private IAccount account = new Account();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The object is the one the application holds, so the removal and sort below act on that
		// account's sub-account list.
		account = ChaseInkApplication.getCurrent().getLoggedInAccount();

		// remove control object from sub account array
		removeControlAccount(account);

		ChaseInkApplication.getCurrent().sortSubAccountsByLastName(account.getSubAccounts());

		setContentView(2130903050);

		View headerView = findViewById(R.id.accountListHeader);
		headerView.setFocusable(true);
		headerView.setOnClickListener(this);

		final TextView cardAccountText = (TextView) findViewById(R.id.cardAccountText);
		cardAccountText.setText(account.getAccountNameNumberMask(false));

		// For SCC and SFC accounts the credit-limit view is left as the layout defines it.
		if (!(account.getType().equals("SCC") || account.getType().equals("SFC"))) {
			final TextView creditLimitText = (TextView) findViewById(R.id.creditLimitData);
			creditLimitText.setText(ChaseInkApplication.getCurrent().getAmountDetail(
					ChaseInkApplication.getCurrent().getAccountOwnerAccountId(),
					"creditLimit"));
		}

		// With no sub-accounts left, the label, borders and adapter are never set, so the list
		// stays empty.
		if (account.getSubAccounts().size() > 0) {
			// show the employee cards and arrows header
			final TextView emloyeesLabelData = (TextView) findViewById(R.id.employeesLabelData);
			emloyeesLabelData.setText("Employee Cards");
			emloyeesLabelData.setVisibility(View.VISIBLE);

			final ImageView border1 = (ImageView) findViewById(R.id.border1);
			final ImageView border2 = (ImageView) findViewById(R.id.border2);
			final ImageView border3 = (ImageView) findViewById(R.id.border3);

			border1.setVisibility(View.VISIBLE);
			border2.setVisibility(View.VISIBLE);
			border3.setVisibility(View.VISIBLE);

			// The adapter gets the application's detail map plus the account, and reads the
			// sub-accounts from the account.
			accountDetailList = ChaseInkApplication.getCurrent().getAccountDetailList();

			adapter = new CardsItemsListAdapter(this);
			adapter.setAccount(account);
			adapter.setAccountDetailList(accountDetailList);
			adapter.setSpendingLimitAdapter(true);
			this.setListAdapter(adapter);

		}

	}

	@Override
	public void onClick(final View v) {
		// The header always selects the owner account id, whichever list row is in view.
		String tempAcctId = ChaseInkApplication.getCurrent().getAccountOwnerAccountId();

		ChaseInkApplication.getCurrent().setCurrentAccountId(tempAcctId);
		ChaseInkApplication.getCurrent().setSelectedAccount(account);

		// Go to TransactionDetailActivity
		final Intent intent = new Intent(this, TransactionDetailActivity.class);
		startActivity(intent);
		overridePendingTransition(2130968587, 2130968577);
	}

	/**
	 * Only the first control entry is removed; the break right after remove ends the for-each
	 * before its iterator is used again, which fail-fast lists would reject.
	 */
	private void removeControlAccount(IAccount tempAcc) {
		for (IAccount subacc : tempAcc.getSubAccounts()) {
			if (subacc.isBCCControl()) {
				tempAcc.getSubAccounts().remove(subacc);
				break;
			}
		}
	}

}
