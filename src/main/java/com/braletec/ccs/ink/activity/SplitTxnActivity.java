/*
 * Lets the user divide one transaction's amount among tags and submit that split to the service.
 * onCreate reads the transaction, current tab, preselected tags and push-notification flag from
 * the intent extras. It then fills the header views and seeds a SplitTagListAdapter with the
 * transaction's existing allocations. The Apply button hands the work to a BasicTimedTask through
 * the DelegateTaskActivity callbacks: loadData builds and sends the split request from the
 * adapter's allocations, then updateUI reads the isError flag that loadData may have set and shows
 * either a success or an error dialog. Cancel and the back key both report result code 201.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.adapter.SplitTagListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotDateUtil;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SplitTxnActivity<Params, Progress, Result> extends
		SessionManagedListActivity implements DelegateTaskActivity {

	/**
	 * Set from the "key" extra in onCreate and read by the header, the remaining-amount
	 * calculation and the split request; when it is null the header views are left unfilled and no
	 * allocations are seeded.
	 */
	private Transaction selectedTransaction = null;
	private List<Tag> selectedTags = new ArrayList<Tag>();
	private boolean isError;
	/**
	 * Has no grouping separator and always two decimals, so 1234.5 formats as "$1234.50"; a
	 * negative value gets a leading minus, as "-$5.50".
	 */
	private static final DecimalFormat currency = new DecimalFormat("$#0.00");
	private TextView remainingAmount;
	private SplitTagListAdapter adapter;
	private String currentTab;
	/**
	 * False unless the extras carry it; when true, the request identifies the transaction by auth
	 * id rather than by account and transaction id, and the error dialog and home button do not
	 * navigate to other activities.
	 */
	boolean fromPushNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.split_txn_view);
		remainingAmount = (TextView) findViewById(R.id.RemainingAmount);

		Button Cancel = (Button) findViewById(R.id.BtnCancelDetail);

		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Result code 201 lets the calling activity recognise a cancelled split in its
				// result callback; onKeyDown sets the same code for the back key.
				setResult(201);
				finish();
			}
		});

		Button ApplyButton = (Button) findViewById(R.id.BtnApply);
		ApplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs the split request off the UI thread; the outcome reaches the user later
				// through updateUI.
				LoadDataInBackground();
			}
		});
		Bundle extras = getIntent().getExtras();
		selectedTransaction = (Transaction) extras.get("key");
		currentTab = extras.getString("currentTab");
		selectedTags = (ArrayList<Tag>) extras.get("selectedTags");
		if (extras != null) {
			if (extras.containsKey("fromPushNotification")) {
				fromPushNotification = extras
						.getBoolean("fromPushNotification");
			}
		}

		List<TagAllocation> tagAllocations = null;
		if (selectedTransaction != null) {
			displaySelectedTxnInfo(selectedTransaction);
			tagAllocations = selectedTransaction.getTagAllocations();
		}

		adapter = new SplitTagListAdapter(this, selectedTags, remainingAmount,
				selectedTransaction);

		// With two or more existing allocations the adapter receives them as allocations; with
		// exactly one, that allocation is instead shown as a selected tag, so its stored amount is
		// not carried into the adapter's allocation list.
		if (tagAllocations != null && tagAllocations.size() > 0) {
			if (tagAllocations.size() > 1) {
				adapter.getTagAllocations().addAll(tagAllocations);
			} else {
				// a single allocation is shown as a selected tag
				TagAllocation tagAllocation = tagAllocations.get(0);

				// Only the tag id and name are copied into the new Tag.
				Tag selectedTag = new Tag();
				selectedTag.setTagId(tagAllocation.getTag().getTagId());
				selectedTag.setTagName(tagAllocation.getTag().getTagName());
				adapter.getSelectedTags().add(selectedTag);
			}
		}

		setListAdapter(adapter);
		getListView().setTextFilterEnabled(true);
	}

	/**
	 * This method display the Transaction details on the UI
	 * 
	 * @param selectedTxn
	 */
	private void displaySelectedTxnInfo(Transaction selectedTxn) {
		TextView Name = (TextView) findViewById(R.id.TxtName);
		Name.requestFocus();

		Name.setText(selectedTxn.getMerchantName());

		TextView Date = (TextView) findViewById(R.id.TxnDate);
		Date.setText(JotDateUtil.format(selectedTxn.getTransactionDate(),
				JotDateUtil.YYYYMMDD, JotDateUtil.MM_DD_YYYY));
		TextView balance = (TextView) findViewById(R.id.TxnBalance);

		if (String.valueOf(selectedTxn.getTransactionType()) != null
				&& !"null".equals(String.valueOf(selectedTxn.getTransactionType()))) {
			balance.setText(String.valueOf(selectedTxn.getTransactionType()));
		} else {
			balance.setText(" ");
		}

		TextView balanceAmt = (TextView) findViewById(R.id.TxnBalanceAmt);
		balanceAmt.setText(currency.format(selectedTxn.getAmount()));

		// The header shows the remaining amount without its sign, so a remaining -30 displays as
		// "$30.00".
		remainingAmount.setText(currency.format(Math
				.abs(getRemainingAmount(selectedTxn))));
	}

	/**
	 * This method updates the txn with the selected tags info
	 */
	private void updateTxnWithTagInfo() {
		// When the adapter has no allocations nothing is sent and isError stays as it was, so
		// updateUI then shows the success dialog.
		if (adapter.getTagAllocations() != null
				&& !adapter.getTagAllocations().isEmpty()) {
			TagTransactionRequest tagTxn = new TagTransactionRequest();
			// Normal launches identify the transaction by the current account id plus the
			// transaction id; push-notification launches use the auth id instead.
			if(!fromPushNotification){
				tagTxn.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());
			tagTxn.setTransactionId(selectedTransaction.getTransactionId());
			}else{
				tagTxn.setAuthId(selectedTransaction.getAuthId());
			}
			tagTxn.setPendingTransactionIndicator(selectedTransaction.getPendingTransactionIndicator());
			tagTxn.setAmount(String.valueOf(selectedTransaction.getAmount()));
			tagTxn.setPostDate(selectedTransaction.getPostDate());

			TagAllocationStringAmount tagAllocations[] = null;
			if (adapter.getTagAllocations() != null
					&& adapter.getTagAllocations().size() > 0) {
				int count = 0;
				tagAllocations = new TagAllocationStringAmount[adapter
						.getTagAllocations().size()];
				for (TagAllocation tagAllocation : adapter.getTagAllocations()) {
					TagAllocationStringAmount alloc = new TagAllocationStringAmount();
					// For a negative transaction each non-zero allocation is sent negated, so a
					// transaction of -50 with an allocation of 20 sends -20; zero allocations and
					// positive transactions pass through unchanged.
					if (selectedTransaction.getAmount() < 0 && tagAllocation.getAmount() != 0) {
						alloc.setAmount(String.valueOf(tagAllocation
								.getAmount() * -1));
					} else {
						alloc.setAmount(String.valueOf(tagAllocation
								.getAmount()));
					}
					alloc.setTag(tagAllocation.getTag());
					tagAllocations[count++] = alloc;
				}
			}

			if (tagAllocations != null && tagAllocations.length > 0) {
				tagTxn.setTagAllocations(tagAllocations);
			}
			
			tagTxn.setFromPushNotification(fromPushNotification);
			JotService service = JotServiceFactory.getJotService();
			try {
				// A service failure is recorded only in isError, which updateUI reads after the
				// background work ends.
				service.splitTransaction(tagTxn);
			} catch (JotServiceException e) {
				isError = true;
			}
		}
	}

	/**
	 * Returns the signed transaction amount minus every existing allocation, or 0.0 for a null
	 * transaction; for example, an amount of 50 with allocations of 20 and 10 gives 50 - 20 - 10 =
	 * 20.
	 */
	private double getRemainingAmount(Transaction txn) {
		double remainingAmt = 0.0;
		if (txn != null) {
			remainingAmt = Math.abs(txn.getAmount());
			// Taking the absolute value and negating it again for a negative amount restores the
			// original signed value, so -50 starts the subtraction at -50.
			if (txn.getAmount() < 0 && remainingAmt != 0.0) {
				remainingAmt = remainingAmt * -1;
			}
			List<TagAllocation> tagAllocations = txn.getTagAllocations();
			if (tagAllocations != null) {
				for (TagAllocation tagAllocation : tagAllocations) {
					remainingAmt = remainingAmt - tagAllocation.getAmount();
				}
			}
		}

		return remainingAmt;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The id is ignored, so every id builds the success dialog that updateUI requests with
	 * showDialog(0); the dialog cannot be cancelled, and OK closes this activity.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.split_txn))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		builder.setTitle(R.string.split_txn_title);
		return builder.create();
	}

	/**
	 * LoadDataInBackground
	 * 
	 * This method is used to load the data in the background. it triggers a
	 * progress bar to notify the user that some action is going on
	 */
	final void LoadDataInBackground() {
		// Shows the progress container and passes the push flag to the task before starting it
		// with no parameters; the task calls back into loadData and updateUI.
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.progress_container));
		task.setProgressMessage(getString(R.string.loading_data));
		task.showProgressBar();
		task.setFromPushNotification(fromPushNotification);
		task.execute((Object[]) null);
	}

	@Override
	public Void loadData(Void... args) {

		// Only sends the split on the task's behalf; the outcome is left in isError.
		updateTxnWithTagInfo();

		return null;
	}

	@Override
	public void updateUI(Void... args) {
		// isError is false when the split was sent or when there was nothing to send.
		if (!isError) {
			// Create an alert dialog to inform the user
			try {
				showDialog(0);
			} catch (Exception e) {
				Log.e("Show Dialogue Transaction Activity", e.getLocalizedMessage());
			}
		
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String msg = getString(R.string.custom_error);
			final Intent intent = new Intent(this,
					TransactionDetailActivity.class);
			// CLEAR_TOP returns to an existing TransactionDetailActivity in the back stack and
			// removes the activities above it; the tab extra tells that activity which tab to
			// show.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("currentTab", currentTab);
			builder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// After a push-notification launch the activity just closes
									// instead of opening the detail screen.
									if (!fromPushNotification) {
										startActivity(intent);
									}else{
										finish();
									}
								}
							});
			AlertDialog alert = builder.create();
			alert.setTitle(R.string.custom_title);
			try {
				alert.show();
			} catch (Exception e) {
				Log.e("Show alert Split Transaction", e.getLocalizedMessage());
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(201);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onJotHomeClick(View v) {
		// The home button does nothing after a push-notification launch.
		if(!fromPushNotification){
		Intent intent = new Intent(this, HomeDashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		}
	}
}
