/*
 * Shows one tag's transactions from the Jot service in expandable groups, one per date. onCreate
 * reads the tag and tab from the intent. Every onResume starts a task that runs loadData and then
 * updateUI. loadData fills tagSummaryDetail or sets isError. updateUI either shows an error dialog
 * that closes the screen, or groups the transactions by date and expands every group. Tapping a
 * row opens TagActivity with the transaction, this tag and the tab.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.adapter.TransactionListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The transactions of one tag ("selectedTag"), grouped by date, newest first. A row opens
 * TagActivity for that transaction.
 */
public class TagDetailsActivity extends SessionManagedExpandableListActivity implements
		DelegateTaskActivity<Void, Void>, GenConst {

	/**
	 * Rebuilt on each load; onChildClick reads the tapped transaction from it.
	 */
	TransactionListAdapter adapter;
	Tag tag;
	String currentTab;
	/**
	 * Keeps the last successful answer; a failed load leaves it as it was, and updateUI returns
	 * early in that case.
	 */
	private TagSummaryDetail tagSummaryDetail;
	/**
	 * Reset at the start of each load, so a success that follows a failure is shown.
	 */
	private boolean isError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_details);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The tag must be present: onCreate and loadData use it without a null check.
			tag = (Tag) bundle.get(EXTRA_SELECTED_TAG);
			currentTab = bundle.getString(EXTRA_CURRENT_TAB);
		}
		((TextView) findViewById(R.id.tag_details_name)).setText(tag.getTagName());
	}

	/**
	 * Loads on every return too, since tagging a transaction may move it off this tag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.tag_details_progress));
		task.showProgressBar();
		task.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		isError = false;
		TransactionRequest request = new TransactionRequest();
		// The account is the logged-in account, not one stored on the tag.
		request.setAccountId(ChaseInkApplication.getCurrent().getLoggedInAccount().getId());
		request.setTagId(tag.getTagId());
		JotService jotService = JotServiceFactory.getJotService();
		try {
			// A service failure leaves tagSummaryDetail unchanged and is reported only through
			// isError.
			tagSummaryDetail = jotService.getTagSummaryDetail(request);
		} catch (JotServiceException e) {
			isError = true;
		}
		return null;
	}

	@Override
	public void updateUI(Void... result) {
		if (isError) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tag_details_error_title)
					.setMessage(R.string.tag_details_error_message)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// OK closes the screen, since there is no detail to show.
							finish();
						}
					});
			try {
				builder.create().show();
			} catch (Exception e) {
				Log.e("Tag Details", "" + e.getLocalizedMessage());
			}
			// No list is built after an error.
			return;
		}

		// Grouped by transaction date (yyyyMMdd), so a reverse sort puts the newest day first.
		HashMap<String, ArrayList<Transaction>> transactionsByDate = new HashMap<String, ArrayList<Transaction>>();
		ArrayList<String> dates = new ArrayList<String>();
		if (tagSummaryDetail != null && tagSummaryDetail.getTransactions() != null) {
			for (Transaction transaction : tagSummaryDetail.getTransactions()) {
				// Each new date becomes a group key once; transactions dated A, B, A give {A: [t1,
				// t3], B: [t2]} and dates [A, B] before sorting.
				if (!transactionsByDate.containsKey(transaction.getTransactionDate())) {
					transactionsByDate.put(transaction.getTransactionDate(), new ArrayList<Transaction>());
					dates.add(transaction.getTransactionDate());
				}
				transactionsByDate.get(transaction.getTransactionDate()).add(transaction);
			}
		}
		// A missing detail or an empty transaction list leaves dates empty, and the no-results
		// label below is then shown.
		Collections.sort(dates, Collections.reverseOrder());

		// The adapter is then given the grouped map and the sorted date keys, which become its
		// groups in that order.
		adapter = new TransactionListAdapter(this, TransactionListAdapter.ALL_TXNS_DISPLAY, getExpandableListView(), null, false);
		adapter.setTransactionsByDateList(transactionsByDate);
		adapter.setGroups(dates);
		setListAdapter(adapter);
		// Expands every group so all the transactions show without taps.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			getExpandableListView().expandGroup(i);
		}
		findViewById(R.id.tag_details_no_results).setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Transaction transaction = (Transaction) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(this, TagActivity.class);
		intent.putExtra(EXTRA_SELECTED_TRANSACTION, transaction);
		intent.putExtra(EXTRA_FROM_TAG_DETAILS, true);
		intent.putExtra(EXTRA_SELECTED_TAG, tag);
		intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
		startActivity(intent);
		return true;
	}
}
