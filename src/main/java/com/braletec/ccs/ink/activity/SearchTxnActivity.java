/*
 * Filters the account's transactions by the text in the search box and reloads them after each
 * visit to TagActivity. onCreate shows the list at once when LoadTransactionsTask already holds
 * transactions; otherwise it starts a BasicTimedTask. That task is given this activity as its
 * DelegateTaskActivity and drives loadData and then updateUI. updateUI builds a new adapter and
 * applies the current search text to it. Typing reaches the adapter's filter through
 * filterTextWatcher. Tapping a row sets reloadOnResume, so onResume runs the load once more when
 * the user comes back.
 */
package com.braletec.ccs.ink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * Searches the account's transactions by merchant name as the user types. A row opens TagActivity.
 */
public class SearchTxnActivity extends SessionManagedExpandableListActivity implements
		DelegateTaskActivity<Void, Void>, GenConst {

	/**
	 * Null until the first updateUI; the watcher checks for null, so text typed before the first
	 * load filters nothing until updateUI applies it.
	 */
	TransactionListAdapter adapter;
	private EditText searchText;
	/** Set when TagActivity is started, so the transactions are loaded again on return. */
	private boolean reloadOnResume;

	/**
	 * Only onTextChanged acts: every change re-filters the current adapter with the whole contents
	 * of the box.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (adapter != null) {
				adapter.getFilter().filter(s);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_txn);
		searchText = (EditText) findViewById(R.id.search_txn_text);
		// Attached before any load, and updateUI re-reads searchText, so text typed while the list
		// loads is still applied.
		searchText.addTextChangedListener(filterTextWatcher);

		// A list already held in memory is shown without a background load.
		if (LoadTransactionsTask.getTransactions() != null) {
			updateUI();
		} else {
			LoadDataInBackground();
		}
	}

	/**
	 * The progress bar is shown before execute, so it is visible for the whole load; every call
	 * starts a new task.
	 */
	final void LoadDataInBackground() {
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.search_txn_progress));
		task.showProgressBar();
		task.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		// Only the side effect of load() matters here; updateUI takes no result, so this returns
		// null.
		LoadTransactionsTask.load();
		return null;
	}

	/**
	 * Builds the list from the transactions in memory and applies the search text. A new adapter
	 * is made each time, because the filter keeps the first list it saw.
	 */
	@Override
	public void updateUI(Void... result) {
		adapter = new TransactionListAdapter(this, TransactionListAdapter.ALL_TXNS_DISPLAY, getExpandableListView(),
				findViewById(R.id.search_txn_multi_select_panel), (TextView) findViewById(R.id.search_txn_no_results));
		setListAdapter(adapter);
		// Keeps the user's filter across reloads: with "cafe" in the box, the list rebuilt after
		// returning from TagActivity is filtered by "cafe" again.
		adapter.getFilter().filter(searchText.getText());
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter maps the tapped group and child positions to the Transaction shown in that
		// row.
		Transaction transaction = (Transaction) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, TagActivity.class);
		intent.putExtra(EXTRA_SELECTED_TRANSACTION, transaction);
		intent.putExtra(EXTRA_CURRENT_TAB, TransactionDetailActivity.TAG_ALL);
		reloadOnResume = true;
		startActivity(intent);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so that one return causes exactly one reload; the onResume that follows
		// onCreate does not load, because the flag starts false.
		if (reloadOnResume) {
			reloadOnResume = false;
			LoadDataInBackground();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addTextChangedListener call in onCreate.
		searchText.removeTextChangedListener(filterTextWatcher);
	}
}
