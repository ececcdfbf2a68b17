/*
 * Shows one filtered view of the transaction list that LoadTransactionsTask keeps in memory.
 * onCreate maps the txnType extra to a display mode and tab name, builds the adapter, and applies
 * the starting quick tag state. onResume reloads the data after a tagging screen returns, or
 * rebuilds the list from memory when the tab is shown again. Loading goes through BasicTimedTask,
 * which calls loadData and then updateUI. In quick tag mode, the host TransactionDetailActivity
 * owns the header and tabs, so leaving the mode goes through the host.
 */
package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.adapter.TransactionListAdapter;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.Transaction;

/**
 * Tab content of TransactionDetailActivity: the account's transactions grouped by date. The
 * "txnType" extra ("Tagged" or "Untagged", none for All) picks which transactions are listed. A row
 * opens TagActivity; in quick tag mode the ticked transactions go to SelectTagActivity.
 */
public class AllTxnsActivity extends SessionManagedExpandableListActivity implements
		DelegateTaskActivity<Void, Void>, GenConst {

	/**
	 * Owns the quick tag selection and the display filter for this tab.
	 */
	TransactionListAdapter adapter;
	private int displayMode;
	/**
	 * Passed to the tagging screens as EXTRA_CURRENT_TAB.
	 */
	String currentTab;
	/**
	 * False until the first onResume ends, so the resume right after onCreate does not rebuild the
	 * list that onCreate just built.
	 */
	private boolean resumedBefore;
	/** Set when a screen that may change the transactions is started from here. */
	private boolean reloadOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_txns);

		// Any other value, or no extra at all, gives the All view.
		String txnType = getIntent().getStringExtra("txnType");
		if (TransactionDetailActivity.TAG_TAGGED.equals(txnType)) {
			displayMode = TransactionListAdapter.TAGGED_TXNS_DISPLAY;
			currentTab = TransactionDetailActivity.TAG_TAGGED;
		} else if (TransactionDetailActivity.TAG_UNTAGGED.equals(txnType)) {
			displayMode = TransactionListAdapter.UNTAGGED_TXNS_DISPLAY;
			currentTab = TransactionDetailActivity.TAG_UNTAGGED;
		} else {
			displayMode = TransactionListAdapter.ALL_TXNS_DISPLAY;
			currentTab = TransactionDetailActivity.TAG_ALL;
		}

		findViewById(R.id.transaction_list_multi_select_btn_tag).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onTagSelectedClick();
			}
		});
		findViewById(R.id.txn_multi_select_btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				endQuickTag();
			}
		});

		// The transactions were loaded by TransactionDetailActivity before it built its tabs.
		adapter = new TransactionListAdapter(this, displayMode, getExpandableListView(),
				findViewById(R.id.txn_multi_select_panel), (TextView) findViewById(R.id.txn_no_results));
		setListAdapter(adapter);
		showTransactions();
		// Applied only after the adapter exists, since setQuickTagMode calls into it.
		setQuickTagMode(getIntent().getBooleanExtra("quickTag", false));
	}

	/**
	 * Shows or hides the check boxes and the multi-select panel. Leaving quick tag mode drops the
	 * selection.
	 */
	public void setQuickTagMode(boolean quickTag) {
		// Cleared before the panel check below, so leaving the mode always hides the panel.
		if (!quickTag) {
			adapter.clearSelectedTransactionSet();
		}
		adapter.setQuickTagMode(quickTag);
		// On entering the mode, the panel shows only if a selection is already held.
		adapter.showMultiPanel(adapter.getSelectedSet().size() > 0);
	}

	private void showTransactions() {
		// Every date group is expanded so all rows show without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			getExpandableListView().expandGroup(i);
		}
		findViewById(R.id.txn_no_results).setVisibility(adapter.getGroupCount() > 0 ? View.GONE : View.VISIBLE);
	}

	final void onTagSelectedClick() {
		Intent intent = new Intent(this, SelectTagActivity.class);
		// NO_HISTORY keeps SelectTagActivity off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra(EXTRA_TXN_SELECTED_LIST, adapter.getSelectedSet());
		intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
		// Set before starting, so the onResume on return loads the tagged results.
		reloadOnResume = true;
		startActivity(intent);
	}

	/**
	 * Ends quick tag mode through the host, which puts its header back and enables the other tabs.
	 */
	final void endQuickTag() {
		// Outside the tab host, only this list's mode is turned off.
		if (getParent() instanceof TransactionDetailActivity) {
			TransactionDetailActivity host = (TransactionDetailActivity) getParent();
			host.setHeaderInformation(TransactionDetailActivity.TRANSACTIONS);
			host.toggleQuickTag(false);
		} else {
			setQuickTagMode(false);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Transaction transaction = (Transaction) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, TagActivity.class);
		intent.putExtra(EXTRA_SELECTED_TRANSACTION, transaction);
		intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
		reloadOnResume = true;
		startActivity(intent);
		// True marks the click as handled.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from tagging the transactions are loaded again; on a tab change the list is rebuilt
		// from the transactions in memory, which another tab may have reloaded.
		if (reloadOnResume) {
			// Cleared first so that only this resume loads.
			reloadOnResume = false;
			ProgressTimedTask task = new BasicTimedTask(this);
			task.setProgressBar(findViewById(R.id.txn_progress));
			task.showProgressBar();
			task.execute((Void[]) null);
		} else if (resumedBefore) {
			// Runs on the UI thread with no load, using whatever list is in memory.
			updateUI();
		}
		resumedBefore = true;
	}

	@Override
	public Void loadData(Void... params) {
		// Runs off the UI thread and replaces the shared transaction list.
		LoadTransactionsTask.load();
		return null;
	}

	@Override
	public void updateUI(Void... result) {
		// After a failed load no transactions are held, and the list stays as it was.
		if (LoadTransactionsTask.getTransactions() != null) {
			adapter.setTransactions(LoadTransactionsTask.getTransactions());
			// The adapter filters the new list by this tab's display mode.
			adapter.refreshDisplay(displayMode);
			showTransactions();
		}
	}
}
