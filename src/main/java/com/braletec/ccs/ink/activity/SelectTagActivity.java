/*
 * Lets the user pick one tag for the transactions passed in the intent and tags them all in one
 * service call. One background path serves two jobs, chosen by processData. While it is false,
 * loadData gets the tags and updateUI builds the tag list. Save sets it true; loadData then builds
 * one TagTransactionRequest per transaction, and updateUI shows a success or error dialog and
 * clears the flag. The menu opens the create or request screen and passes along the selected set
 * and the tab, so that screen can reopen this one.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.util.HashSet;

/**
 * Quick tag: the user picks one tag, and every transaction ticked on the transaction list is
 * tagged with it for its whole amount. The menu creates (or, for a non-owner, requests) a tag,
 * which brings the user back here with "refreshData".
 */
public class SelectTagActivity extends SessionManagedListActivity implements
		DelegateTaskActivity<Void, Void>, GenConst {

	/**
	 * Id of the only menu item this activity adds.
	 */
	private static final int MENU_NEW_TAG = 1;

	/**
	 * Null until the first tag load finishes; the watcher skips filtering while it is null, and
	 * Save reads the selected tag from it.
	 */
	QuickTagListAdapter adapter;
	/**
	 * Starts empty, so the header reads 0 when the intent carries no selection; it is replaced by
	 * the set from the intent.
	 */
	HashSet<Transaction> txnSet = new HashSet<Transaction>();
	/**
	 * Passed to TransactionDetailActivity and to the new tag screens, so the same tab is shown on
	 * return.
	 */
	String currentTab;
	/**
	 * Read from EXTRA_REFRESH_DATA; loadData uses it to choose between LoadTagsTask.load and
	 * LoadTagsTask.getTags.
	 */
	private boolean refreshData;
	/** Set by Save: the background pass then tags the transactions instead of loading tags. */
	boolean processData;
	/**
	 * Captured on the UI thread when Save is pressed and read later on the background pass.
	 */
	private Tag tagToApply;
	/**
	 * Reset at the start of each tagging pass, so a failed save does not mark a later retry as
	 * failed.
	 */
	private boolean isError;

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
		setContentView(R.layout.select_tag);

		Bundle bundle = getIntent().getExtras();
		// Taken from the extras as a serialized HashSet; without this extra the set stays empty.
		if (bundle != null && bundle.containsKey(EXTRA_TXN_SELECTED_LIST)) {
			txnSet = (HashSet<Transaction>) bundle.get(EXTRA_TXN_SELECTED_LIST);
		}
		if (bundle != null) {
			refreshData = bundle.getBoolean(EXTRA_REFRESH_DATA);
			currentTab = bundle.getString(EXTRA_CURRENT_TAB);
		}
		((TextView) findViewById(R.id.select_tag_header)).setText(
				getString(R.string.select_tag_header, txnSet.size()));
		((EditText) findViewById(R.id.select_tag_search)).addTextChangedListener(filterTextWatcher);

		Button saveButton = (Button) findViewById(R.id.select_tag_save);
		// Starts disabled; the button is handed to QuickTagListAdapter in updateUI, and nothing in
		// this class enables it.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selection is read before the task starts, so the background pass does not
				// touch the adapter.
				tagToApply = adapter.getSelectedTag();
				processData = true;
				LoadDataInBackground();
			}
		});

		// First pass, with processData false: loads the tags.
		LoadDataInBackground();
	}

	final void LoadDataInBackground() {
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.select_tag_progress));
		task.showProgressBar();
		task.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		if (!processData) {
			// A tag made on the create or request screen is only in a fresh load.
			if (refreshData) {
				LoadTagsTask.load();
			} else {
				LoadTagsTask.getTags();
			}
		} else {
			isError = false;
			// One request per transaction, stored in the set's iteration order; for example, three
			// ticked transactions fill requests[0] to requests[2].
			TagTransactionRequest[] requests = new TagTransactionRequest[txnSet.size()];
			int i = 0;
			for (Transaction transaction : txnSet) {
				TagTransactionRequest request = new TagTransactionRequest();
				// The account id comes from the current application state, not from the
				// transaction.
				request.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());
				request.setTransactionId(transaction.getTransactionId());
				request.setPendingTransactionIndicator(transaction.getPendingTransactionIndicator());
				request.setAmount(String.valueOf(transaction.getAmount()));
				request.setPostDate(transaction.getPostDate());
				// The one tag takes the whole amount, with its sign.
				Tag tag = new Tag(tagToApply.getTagId(), tagToApply.getTagName(), tagToApply.getTagStatus());
				request.setTagAllocations(new TagAllocationStringAmount[] {
						new TagAllocationStringAmount(tag, String.valueOf(transaction.getAmount())) });
				requests[i++] = request;
			}
			JotService jotService = JotServiceFactory.getJotService();
			try {
				// All requests go out in one call; any JotServiceException marks the whole batch
				// as failed, with no result per transaction.
				jotService.quickTagTransactions(requests);
			} catch (JotServiceException e) {
				isError = true;
			}
		}
		return null;
	}

	@Override
	public void updateUI(Void... result) {
		if (!processData) {
			// Builds the tag list; the adapter is given the panel, the Save button and the
			// no-results label.
			adapter = new QuickTagListAdapter(this, findViewById(R.id.select_tag_panel),
					(Button) findViewById(R.id.select_tag_save), (TextView) findViewById(R.id.select_tag_no_results));
			setListAdapter(adapter);
		} else {
			// Cleared so that the next pass loads tags again unless Save sets the flag once more.
			processData = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (!isError) {
				// Back on the transaction list, which loads the transactions again.
				final Intent intent = new Intent(this, TransactionDetailActivity.class);
				// CLEAR_TOP returns to the TransactionDetailActivity already in the task and drops
				// the screens above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
				builder.setTitle(R.string.select_tag_success_title)
						.setMessage(R.string.select_tag_success_message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivity(intent);
								// Closes this screen once the return intent has been sent.
								finish();
							}
						});
			} else {
				builder.setTitle(R.string.select_tag_error_title)
						.setMessage(R.string.select_tag_error_message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// On failure the user stays here with the same selection and can
								// press Save again.
								dialog.dismiss();
							}
						});
			}
			// show can throw when the activity's window is no longer usable; the error is logged,
			// not rethrown.
			try {
				builder.create().show();
			} catch (Exception e) {
				Log.e("Select Tag", "" + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title depends on account ownership and matches the screen that onOptionsItemSelected
		// opens.
		menu.add(Menu.NONE, MENU_NEW_TAG, Menu.NONE, ChaseInkApplication.getCurrent().isAccountOwner()
				? R.string.select_tag_menu_create : R.string.select_tag_menu_request);
		return true;
	}

	/**
	 * Owners create a tag, other users request one; either screen comes back here afterwards.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NEW_TAG) {
			Intent intent;
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				intent = new Intent(this, CreateNewTagActivity.class);
			} else {
				intent = new Intent(this, RequestNewTagActivity.class);
			}
			// With NO_HISTORY, the create or request screen leaves no back-stack entry once the
			// user navigates away.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(EXTRA_FROM_TRANSACTION_TAGGING, true);
			// Tells the new tag screen which activity to start afterwards, together with the
			// selection and tab passed below.
			intent.putExtra(EXTRA_ACTIVITY_TO_START, SELECT_TAG_ACTIVITY);
			intent.putExtra(EXTRA_TXN_SELECTED_LIST, txnSet);
			intent.putExtra(EXTRA_CURRENT_TAB, currentTab);
			startActivity(intent);
			return true;
		}
		// Any other item goes to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((EditText) findViewById(R.id.select_tag_search)).removeTextChangedListener(filterTextWatcher);
	}
}
