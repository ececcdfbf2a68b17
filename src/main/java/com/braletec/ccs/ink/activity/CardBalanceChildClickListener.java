package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.sig.android.domain.Account;

/**
 * Click Listener for clicking a child. Handles displaying the associated transactions with the child account.
 *
 */
class CardBalanceChildClickListener implements ExpandableListView.OnChildClickListener{

	final CardBalanceExpandedActivity activity;

	CardBalanceChildClickListener(CardBalanceExpandedActivity activity) {
		this.activity = activity;
	}

	/** {@inheritDoc} */
	public boolean onChildClick(ExpandableListView lv, View v, int groupPosition, int childPosition, long id ) {

		// The cast assumes the adapter's children are Account instances; any other IAccount type
		// throws ClassCastException here.
		Account selectedChild = (Account) activity.adapter.getChild(groupPosition, childPosition);

		String accountId = selectedChild.getId();
		// No extras are attached to the intent; the selection travels only through the application
		// state set here.
		ChaseInkApplication.getCurrent().setCurrentAccountId(accountId);

		//Set the selected Account in App model.
		ChaseInkApplication.getCurrent().setSelectedAccount(selectedChild);

		Intent intent = new Intent(activity, TransactionDetailActivity.class);

		activity.startActivity(intent);

		// Returning false reports the click as unhandled to the list view.
		return false;
	}
}
