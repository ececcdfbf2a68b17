/*
 * Runs two kinds of background pass through one BasicTimedTask path. The first loads the tags and
 * lists every tag but the current one. The second, after Save, sends one tag request per
 * transaction. processData picks the pass in both loadData and updateUI, and updateUI resets it,
 * so the next pass loads tags unless Save sets it again. buildRequest reads tag and newTag for
 * each transaction. A successful move returns to ManageTagActivity, while an error keeps the user
 * here with the same transactions.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.adapter.QuickTagListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Moves the transactions of one tag ("selectedTag", transactions in "txnSelectedList") to another
 * tag the user picks. In each transaction the old tag's share goes to the new tag; other tags keep
 * theirs. The menu creates a tag first, which brings the user back here with "refreshData".
 */
public class ReassignTransactionsActivity extends SessionManagedListActivity implements
		DelegateTaskActivity<Void, Void>, GenConst {

	private static final int MENU_NEW_TAG = 1;

	QuickTagListAdapter adapter;
	Tag tag;
	/**
	 * Starts empty, so a missing extra still gives a count of zero in the header.
	 */
	HashSet<Transaction> txnSet = new HashSet<Transaction>();
	String currentTab;
	/**
	 * True when returning from the tag creation screens; the tags are then fetched again.
	 */
	private boolean refreshData;
	/** Set by Reassign: the background pass then moves the transactions instead of loading tags. */
	boolean processData;
	private Tag newTag;
	/**
	 * Any JotServiceException stops the loop, so transactions sent before it are already moved and
	 * the later ones are not.
	 */
	private boolean isError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reassign_transactions);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tag = (Tag) bundle.get(EXTRA_SELECTED_TAG);
			if (bundle.containsKey(EXTRA_TXN_SELECTED_LIST)) {
				txnSet = (HashSet<Transaction>) bundle.get(EXTRA_TXN_SELECTED_LIST);
			}
			refreshData = bundle.getBoolean(EXTRA_REFRESH_DATA);
			currentTab = bundle.getString(EXTRA_CURRENT_TAB);
		}
		((TextView) findViewById(R.id.reassign_header)).setText(
				getString(R.string.reassign_header, txnSet.size(), tag.getTagName()));

		Button saveButton = (Button) findViewById(R.id.reassign_save);
		// Starts disabled; the button is handed to the adapter built in updateUI.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newTag = adapter.getSelectedTag();
				// Set on the UI thread before the task starts, so loadData takes the move branch.
				processData = true;
				LoadDataInBackground();
			}
		});

		LoadDataInBackground();
	}

	final void LoadDataInBackground() {
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.reassign_progress));
		task.showProgressBar();
		task.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		if (!processData) {
			// A tag made on the create screen is only in a fresh load.
			if (refreshData) {
				LoadTagsTask.load();
			} else {
				LoadTagsTask.getTags();
			}
		} else {
			isError = false;
			JotService jotService = JotServiceFactory.getJotService();
			try {
				// Requests go out one at a time, in the set's iteration order.
				for (Transaction transaction : txnSet) {
					jotService.tagTransaction(buildRequest(transaction));
				}
			} catch (JotServiceException e) {
				isError = true;
			}
		}
		return null;
	}

	/**
	 * The old tag's allocation (and any allocation the new tag already had) becomes one allocation
	 * of the new tag; a transaction with no other tag gives the new tag its whole amount.
	 */
	private TagTransactionRequest buildRequest(Transaction transaction) {
		List<TagAllocationStringAmount> allocations = new ArrayList<TagAllocationStringAmount>();
		double movedAmount = 0;
		if (transaction.getTagAllocations() != null) {
			for (TagAllocation allocation : transaction.getTagAllocations()) {
				int tagId = allocation.getTag().getTagId();
				// For example, a 100 transaction with old tag 30, new tag 10 and another tag 60
				// gives a request with the other tag at 60 and the new tag at 40.
				if (tagId == tag.getTagId() || tagId == newTag.getTagId()) {
					movedAmount += allocation.getAmount();
				} else {
					Tag kept = allocation.getTag();
					allocations.add(new TagAllocationStringAmount(new Tag(kept.getTagId(), kept.getTagName(),
							kept.getTagStatus()), String.valueOf(allocation.getAmount())));
				}
			}
		}
		// With no other tag kept, the new tag takes the full transaction amount rather than the
		// sum; a transaction with no allocations at all is also tagged in full.
		if (allocations.isEmpty()) {
			movedAmount = transaction.getAmount();
		}
		// The new tag's entry is always the last in the array.
		allocations.add(new TagAllocationStringAmount(new Tag(newTag.getTagId(), newTag.getTagName(),
				newTag.getTagStatus()), String.valueOf(movedAmount)));

		TagTransactionRequest request = new TagTransactionRequest();
		// The owner's tags cover the employee cards too, so each transaction keeps its own account.
		request.setAccountId(transaction.getAccountId() != null ? transaction.getAccountId()
				: ChaseInkApplication.getCurrent().getCurrentAccountId());
		request.setTransactionId(transaction.getTransactionId());
		request.setPendingTransactionIndicator(transaction.getPendingTransactionIndicator());
		// Amounts are sent as the text of a double, for example "40.0".
		request.setAmount(String.valueOf(transaction.getAmount()));
		request.setPostDate(transaction.getPostDate());
		request.setTagAllocations(allocations.toArray(new TagAllocationStringAmount[allocations.size()]));
		return request;
	}

	@Override
	public void updateUI(Void... result) {
		if (!processData) {
			adapter = new QuickTagListAdapter(this, findViewById(R.id.reassign_panel),
					(Button) findViewById(R.id.reassign_save), (TextView) findViewById(R.id.reassign_no_results));
			// The transactions cannot move to the tag they are on.
			List<Tag> otherTags = new ArrayList<Tag>();
			for (Tag each : LoadTagsTask.getTags()) {
				// Tags are compared by id, not by object.
				if (each.getTagId() != tag.getTagId()) {
					otherTags.add(each);
				}
			}
			adapter.setTags(otherTags);
			setListAdapter(adapter);
			// When the only tag is the current one, the list is empty and the no-results view
			// shows.
			findViewById(R.id.reassign_no_results).setVisibility(otherTags.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			// Reset first, so a later tag load or a retried Save each set their own pass.
			processData = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (!isError) {
				// Back on the tag list, which loads the tag summaries again.
				final Intent intent = new Intent(this, ManageTagActivity.class);
				// CLEAR_TOP returns to an existing tag list and closes the screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
				builder.setTitle(R.string.reassign_success_title)
						.setMessage(getString(R.string.reassign_success_message, newTag.getTagName()))
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivity(intent);
								finish();
							}
						});
			} else {
				builder.setTitle(R.string.reassign_error_title)
						.setMessage(R.string.reassign_error_message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The tag list and transactions stay as they were, so the user can
								// press Save again.
								dialog.dismiss();
							}
						});
			}
			// A failure to show the dialog is only logged, and the screen stays as it is.
			try {
				builder.create().show();
			} catch (Exception e) {
				Log.e("Reassign Transactions", "" + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Owners get the create label and other users the request label.
		menu.add(Menu.NONE, MENU_NEW_TAG, Menu.NONE, ChaseInkApplication.getCurrent().isAccountOwner()
				? R.string.select_tag_menu_create : R.string.select_tag_menu_request);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NEW_TAG) {
			Intent intent;
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				intent = new Intent(this, CreateNewTagActivity.class);
			} else {
				intent = new Intent(this, RequestNewTagActivity.class);
			}
			// NO_HISTORY keeps the create screen off the back stack; the tag, transactions and tab
			// are passed on so this screen can be opened again with the same data.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(EXTRA_FROM_REASSIGN, true);
			intent.putExtra(EXTRA_SELECTED_TAG, tag);
			intent.putExtra(EXTRA_TXN_SELECTED_LIST, txnSet);
			intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
