/*
 * Shows a transaction's tags in a filterable list and lets the user pick tags, save them, split
 * the amount, and attach a receipt image from the camera or the gallery. All work goes through
 * LoadDataInBackground, which starts a BasicTimedTask that calls loadData in the background and
 * then updateUI. The fields action, processData and isError are shared between these steps and
 * decide what each pass does and shows: action 100 loads or saves tags, 4 uploads a picture and 6
 * deletes a receipt. Launch extras choose between the push-notification path, keyed by auth id,
 * and the account path, keyed by account and transaction id.
 */
package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.adapter.TagListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotDateUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TagActivity is used for displaying the tags.This screen is displayed every
 * time when tags are edited or a new tag is added to the transaction.This
 * screen also enables assigning multiple tags to a transaction.
 */

public class TagActivity<Params, Progress, Result> extends SessionManagedListActivity
		implements DelegateTaskActivity, GenConst {
	/**
	 * Rebuilt on every updateUI pass that is not a save. The filter watcher, the close-search
	 * button and the save and split handlers all read it, so they need updateUI to have run at
	 * least once.
	 */
	TagListAdapter adapter;
	/**
	 * The transaction being tagged.
	 */
	Transaction selectedTransaction = null;
	/**
	 * Set from the "fromTagDetails" launch extra in updateUI.
	 */
	private boolean fromTagDetails;
	/**
	 * When user clicks on search button this is used to invoke the Edit box for
	 * entering typing the filter criteria
	 */
	EditText searchTag;
	/**
	 * Close button for the search box; hides the box and clears the filter.
	 */
	Button closeSearchButton;
	/**
	 * variable used to uniquely distinguish between uploading pictures from the
	 * Album and Camera.
	 */
	private static String cameraorAlbum;
	/**
	 * Using Uri FIle path is created for Uploading pictures either from Album
	 * or Camera.
	 */
	private static Uri fileUri;
	/**
	 * The path handed to the upload. If it is null, loadData marks the pass as an error.
	 */
	private String imageFilePath;
	/**
	 * Chooses the upload-error message and title in onCreateDialog: 0 selects the first pair, any
	 * other value the second.
	 */
	private int dialogId;

	/**
	 * At least one integer digit and exactly two decimals, for example 5 gives "5.00" and 0.5
	 * gives "0.50".
	 */
	private static final DecimalFormat currency = new DecimalFormat("#0.00");
	private View txnDetailHeader;
    private View splitTxnMessage;
	String currentTab;
	private View mMultiSelectPanel;
	/**
	 * Read from the launch extra. It switches loads and requests to the auth id, hides the second
	 * menu item, skips the transaction refresh and sends Home to the login screen.
	 */
	boolean fromPushNotification;
	/**
	 * Written by loadData and updateTagInfo on the background pass, and read afterwards by
	 * updateUI and showUpdateOrError to pick the success or error dialog. While it is true, the
	 * refresh at the end of loadData is skipped.
	 */
	private boolean isError;
	/**
	 * Set to true by updateTxnWithTagInfo. The next pass then calls updateTagInfo instead of
	 * loading, and updateUI shows a result dialog instead of rebuilding the list. It is cleared
	 * only after the success dialog is shown, or after a push-path upload succeeds.
	 */
	private boolean processData;

	/**
	 * Built by updateTxnWithTagInfo and sent by updateTagInfo, so it must be built before any pass
	 * that runs with processData set to true.
	 */
	private TagTransactionRequest request;
	/**
	 * Set from the "selectedTag" launch extra in updateUI.
	 */
	private Tag tag;
	/**
	 * Replaced in onCreate by the merchant name with its spaces removed, followed by the
	 * transaction date string. For example, "Corner Cafe" becomes "CornerCafe" plus the date. The
	 * camera file is located by this name.
	 */
	private String fileName = "jot";

	/**
	 * 100 means load tags or save tags, 4 means upload a picture and 6 means delete the receipt. A
	 * camera or album result sets it to 4, and updateUI sets it back to 100 after showing the
	 * upload dialog.
	 */
	int action = 100;

	/**
	 * Filters the tag list as the search text changes.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change passes the whole current text to the adapter's Filter. Filter.filter
			// runs asynchronously and publishes its results on the UI thread.
			adapter.getFilter().filter(s);
		}

	};

	public Transaction getSelectedTransaction() {
		return selectedTransaction;
	}

	public void setSelectedTransaction(Transaction selectedTransaction) {
		this.selectedTransaction = selectedTransaction;
	}
	
	/**
	 * Filled from the "currentTab" extra in updateUI and forwarded to the split screen.
	 */
	public String getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	/**
	 * Inflates the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Items are found by position below, so index 1 depends on the item order in the tagmenu
		// resource.
		inflater.inflate(R.menu.tagmenu, menu);
		
		// Users who are not the account owner see the second item as a request rather than a
		// direct add.
		if (!ChaseInkApplication.getCurrent().isAccountOwner()) {
			menu.getItem(1).setTitle("Request New Tag");	
		}
		
		if (fromPushNotification) {
				menu.getItem(1).setVisible(false);
		}
		return true;
	}

	/**
	 * Handler for the options selected from the sliding options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// A new SelectTagMenuOption handles each selection, and this activity is passed as both of
		// its first two arguments.
		return new SelectTagMenuOption().onOptionsItemSelected(this, this,
				menuItem);
	}

	/**
	 * Called on first creation of the activity.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The forced-upgrade check runs before the layout is set, using only the launch intent and
		// application state.
		super.onCreate(savedInstanceState);
		// check for forced upgrade
		checkForForcedUpgrade();

		// The header and split message stay invisible until the first updateUI pass fills them, so
		// empty fields are never shown.
		setContentView(R.layout.tag);

		txnDetailHeader = this.findViewById(R.id.header);
		txnDetailHeader.setVisibility(View.INVISIBLE);
		splitTxnMessage = this.findViewById(R.id.split_txn_message);
		splitTxnMessage.setVisibility(View.INVISIBLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("fromPushNotification")) {
			fromPushNotification = bundle.getBoolean("fromPushNotification");
		}
		if (bundle != null && bundle.containsKey("key")) {
			// The "key" extra carries the Transaction. The rest of onCreate dereferences it, so
			// the caller must supply it.
			selectedTransaction = (Transaction) bundle.get("key");
		}
		showTips();
		// Filename which is used to get the File path of the image.
		if (selectedTransaction.getMerchantName() != null) {
			// Spaces are removed from the merchant name. Without a merchant name, the date string
			// alone becomes the file name.
			fileName = selectedTransaction.getMerchantName().replaceAll(" ", "")+ selectedTransaction.getTransactionDate();
		} else {
			fileName = selectedTransaction.getTransactionDate();
		}

		boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra(
				"HAS_CHECKED_FOR_FORCE_UPGRADE", false);
		boolean forceUpgradeEnforced = GenUtil
				.checkForcedUpgradeEnforced(getApplicationContext());
		// The load starts here only when the upgrade check was already done or is not enforced.
		// onResume, which follows onCreate, starts its own load either way.
		if (hasCheckedForForcedUpgrade || (!forceUpgradeEnforced)){
			
			LoadDataInBackground();
		}
	}
	/**
	 * Hands off to checkForForcedUpgradeNecessity with this activity's class name. It does so only
	 * when all four conditions hold: the upgrade is enforced, the launch came from a push, the
	 * check was not already done and no customer is logged in.
	 */
	public void checkForForcedUpgrade() {
		boolean forceUpgradeEnforced = GenUtil
				.checkForcedUpgradeEnforced(getApplicationContext());
		boolean isPushNotification = getIntent().getBooleanExtra(
				"fromPushNotification", false);
		boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra(
				"HAS_CHECKED_FOR_FORCE_UPGRADE", false);
		boolean isCustomerLoggedIn = ChaseInkApplication.isCustomerLoggedIn();
		if (forceUpgradeEnforced && isPushNotification && !hasCheckedForForcedUpgrade && !isCustomerLoggedIn) {
			checkForForcedUpgradeNecessity("com.braletec.ccs.ink.activity.TagActivity");
		} 
	}
	/**
	 * Called before each new camera capture and when the activity is destroyed, so stale capture
	 * files do not pile up.
	 */
	public void deleteCameraFiles(){
		ImageManager.deleteCameraFiles(this);
	}

	/**
	 * Shows the tip overlay once. Both the "showtips" and "showtipsintag" preferences must be 1,
	 * and a missing key reads as 0.
	 */
	private void showTips() {
		SharedPreferences prefs = Prefs.get(this);
		SharedPreferences.Editor editor = prefs.edit();
		int showTip = prefs.getInt("showtips", 0);
		int showTipInAddTagGroup = prefs.getInt("showtipsintag", 0);
		if (showTip == 1 && showTipInAddTagGroup == 1) {
			// The flag is cleared and committed before the tip is shown, so the tip does not
			// appear on the next visit.
			editor.putInt("showtipsintag", 0);
			editor.commit();
			View tipsView = this.findViewById(R.id.tipstag);
			Animation fadeAnim = AnimationUtils.loadAnimation(this,
					R.anim.fadeout);
			tipsView.startAnimation(fadeAnim);
			tipsView.setVisibility(View.VISIBLE);
			
			// Tapping the tip hides it for good on this screen.
			tipsView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					
				}
			});

		}

	}

	
	/**
	 * Returns the tags already allocated to the transaction.
	 */
	private ArrayList<Tag> getCurrentTags(Transaction tagTransaction) {
		// A null transaction or an empty allocation list gives an empty list. Allocations without
		// a tag are skipped, order is kept and duplicates are not removed.
		ArrayList<Tag> currentTagList = new ArrayList<Tag>();
		if (tagTransaction != null) {
			List<TagAllocation> tagAllocations = tagTransaction
					.getTagAllocations();
			if ((tagAllocations != null) && (!tagAllocations.isEmpty())) {
				for (TagAllocation tagAllocation : tagAllocations) {
					if (tagAllocation.getTag() != null)
						currentTagList.add(tagAllocation.getTag());
				}
			}
		}
		return currentTagList;
	}

	/**
	 * Shows the selected transaction details at the top of the panel and sets
	 * up the tag search box.
	 * @param selectedTransaction
	 */
	private void displaySelectedTxnInfo(Transaction selectedTransaction) {
		// setting content
		TextView titleText = (TextView) findViewById(R.id.merchantname);
		// Focus goes to the title, and searchTag drops its focus a few lines below.
		titleText.requestFocus();
		titleText.setText(selectedTransaction.getMerchantName());
		TextView dateText = (TextView) findViewById(R.id.transactiondate);
		// Reformats the stored YYYYMMDD date into MM_DD_YYYY form.
		dateText.setText(JotDateUtil.format(
				selectedTransaction.getTransactionDate(),
				JotDateUtil.YYYYMMDD, JotDateUtil.MM_DD_YYYY));
		TextView transactionTypeText = (TextView) findViewById(R.id.transactiontype);
		// String.valueOf never returns null. A null object becomes the text "null", which is shown
		// as a single space instead.
		if(String.valueOf(selectedTransaction.getTransactionType())!=null && !("null").equals(String.valueOf(selectedTransaction.getTransactionType()))){
		transactionTypeText.setText(String.valueOf(selectedTransaction.getTransactionType()));}
		else{
			transactionTypeText.setText(" ");
		}
		TextView amount = (TextView) findViewById(R.id.transactionAmount);
		// A negative amount keeps its sign after the dollar sign, for example -5 becomes "$-5.00".
		amount.setText("$"+currency.format(selectedTransaction.getAmount()));
		searchTag = (EditText) findViewById(R.id.searchText);
		searchTag.clearFocus();
		searchTag.addTextChangedListener(filterTextWatcher);
		closeSearchButton = (Button) findViewById(R.id.closeSearch);
		// Closing the search box also clears the filter.
		closeSearchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing the text already fires the watcher. The filter name is then reset and
				// the filter runs again on the empty text, so every tag is listed before the box
				// is hidden.
				searchTag.setText("");
				adapter.setFilterTagName("");
				adapter.getFilter().filter(searchTag.getText());
				searchTag.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Builds a tag transaction request from the selected tags, keeping the
	 * amounts of tags already allocated to the transaction, and saves it in
	 * the background.
	 */
	private void updateTxnWithTagInfo() {
		// Stays null when no tag is selected, and then the request goes out without allocations.
		TagAllocationStringAmount[] stringAllocations = null;
		
		if ((adapter.getSelectedTags() != null)&& (!adapter.getSelectedTags().isEmpty())) {
			int numOfTags = adapter.getSelectedTags().size();
			List<TagAllocation> currentTagList = null;
			stringAllocations = new TagAllocationStringAmount[numOfTags];
			if (getSelectedTransaction() != null) {
				currentTagList = getSelectedTransaction().getTagAllocations();
			}

			for (int i = 0; i < numOfTags; i++) {
				Tag tag = adapter.getSelectedTags().get(i);
				TagAllocationStringAmount stringAllocation = new TagAllocationStringAmount();
				// With one tag, the whole transaction amount goes to it with its sign kept. For
				// example, -12.5 becomes "-12.5" and 12.5 becomes "12.5".
				if (numOfTags == 1 ) {
					if( selectedTransaction.getAmount()<0 ){
						stringAllocation.setAmount("-"+String.valueOf(Math.abs(selectedTransaction.getAmount())));
						JotLog.d("IF Selected Transaction amount "+ selectedTransaction.getAmount()+"::"+stringAllocation.getAmount());
					}else{
						stringAllocation.setAmount(String.valueOf(Math.abs(selectedTransaction.getAmount())));
						JotLog.d("else Selected Transaction amount "+ selectedTransaction.getAmount()+"::"+stringAllocation.getAmount());
					}
				} else {
					// With several tags, each starts at "0". It takes the absolute amount of any
					// existing allocation whose tag name matches, ignoring case, and a later match
					// overwrites an earlier one.
					stringAllocation.setAmount("0");
					if (currentTagList != null) {
						for (int j = 0; j < currentTagList.size(); j++) {
							if ((currentTagList.get(j) != null)
									&& (currentTagList.get(j).getTag() != null)
									&& (currentTagList.get(j).getTag()
											.getTagName()
											.equalsIgnoreCase(tag.getTagName()))) {
								// The existing amount is written without a sign only when the
								// transaction is positive and that amount is non-zero, otherwise
								// with a leading "-". For example, a transaction of 40 with tag A
								// at 25 gives "25.0", and a transaction of -40 with A at -25 gives
								// "-25.0".
								if (selectedTransaction.getAmount() > 0 && currentTagList.get(j).getAmount()!=0){
									stringAllocation.setAmount(String
											.valueOf(Math.abs(currentTagList
													.get(j).getAmount())));
									JotLog.d("IF Selected Transaction amount " + selectedTransaction.getAmount()	+ "::"	+ stringAllocation.getAmount());
								}else{
									stringAllocation.setAmount("-"+String
											.valueOf(Math.abs(currentTagList
													.get(j).getAmount())));
									JotLog.d("else Selected Transaction amount " + selectedTransaction.getAmount()	+ "::"	+ stringAllocation.getAmount());
								}
								
							}
						}
					}
				}
				// The tag id, name and status are copied into a fresh Tag on the allocation rather
				// than sharing the adapter's Tag object.
				if (stringAllocation.getTag() == null)
					stringAllocation.setTag(new Tag());

				stringAllocation.getTag().setTagId(tag.getTagId());
				stringAllocation.getTag().setTagName(tag.getTagName());
				stringAllocation.getTag().setTagStatus(tag.getTagStatus());
				stringAllocations[i] = stringAllocation;
			}

		}
		// Always built, even with no selection, from the transaction's pending flag, amount and
		// post date.
		request = new TagTransactionRequest();
		request.setPendingTransactionIndicator(selectedTransaction
				.getPendingTransactionIndicator());
		request.setAmount(String.valueOf(selectedTransaction.getAmount()));
		request.setPostDate(selectedTransaction.getPostDate());
		if (stringAllocations != null)
			request.setTagAllocations(stringAllocations);
		// The push path identifies the transaction by auth id alone, and the account path by
		// account id and transaction id.
		if (fromPushNotification) {
			request.setAuthId(selectedTransaction.getAuthId());
		} else {
			request.setAccountId(ChaseInkApplication.getCurrent().getCurrentAccountId());
			request.setTransactionId(selectedTransaction.getTransactionId());
		}

		// Must be set before the load starts, because LoadDataInBackground reads it to add the
		// progress message and loadData reads it to choose the save branch.
		processData = true;

		LoadDataInBackground();

	}

	/**
	 * Called when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// searchTag is still null if updateUI never ran.
		if (searchTag!= null) {
			searchTag.removeTextChangedListener(filterTextWatcher);
		}
		deleteCameraFiles();
	}

	/**
	 * On SearchKeyUp this method is invoked and open up/make visible the edit
	 * box to enter filter criteria
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal;
		// The search key reveals the filter box and its close button. It returns false, so the key
		// is not reported as handled, and it depends on updateUI having found both views.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {

			searchTag.setVisibility(View.VISIBLE);
			closeSearchButton.setVisibility(View.VISIBLE);

			retVal = false;
		} else {
			retVal = super.onKeyUp(keyCode, event);
		}
		return retVal;
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* Only applies below API level 5 */
		if ((Integer.parseInt(Build.VERSION.SDK) < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			JotLog.d("JOT.TagActivity", "onKeyDown Called");
			if (!fromPushNotification) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back acts exactly like Cancel: it returns RESULT_OK and finishes.
		onCancelClick(((Button) findViewById(R.id.cancel)));
	}

	/**
	 * The id argument is ignored and only dialogId picks the text. The dialog cannot be cancelled,
	 * and its OK button only dismisses it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// builds a dialog box
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message;
		if (dialogId == 0) {
			message = getString(R.string.TXN_UPLOAD_ERR);
		} else {
			message = getString(R.string.TXN_UPLOAD_ERR2);
		}
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		if (dialogId == 0) {
			builder.setTitle(getString(R.string.TXN_UPLOAD_ERR_DIALOG_TITLE));
		} else {
			builder.setTitle(getString(R.string.TXN_UPLOAD_ERR_DIALOG_TITLE2));
		}
		AlertDialog alert = builder.create();
		return alert;
	}

	/**
	 * Runs loadData in a background task, showing a progress bar.
	 */
	final void LoadDataInBackground() {
		// A new task is made for each call because an AsyncTask-style task can be executed only
		// once.
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.progress));
		if (processData) {
			// The progress message is set only for a save pass, and loads show the bar without it.
			task.setProgressMessage(getString(R.string.tag_progess_message));
		}
		task.showProgressBar();
		task.setFromPushNotification(fromPushNotification);		
		task.execute((Void[]) null);

	}

	/**
	 * Runs in the background: uploads a receipt image, deletes a receipt, or
	 * loads or saves tags depending on the current action, then refreshes the
	 * selected transaction.
	 */
	@Override
	public Void loadData(Void... params) {
		try {
			switch (action) {
			// In the camera case, the path is found again from fileName. In the album case, it
			// comes from the MediaStore DATA column of the first row for the picked uri.
			case 4:			//upload picture	
				if ("camera".equalsIgnoreCase(cameraorAlbum)) {
					JotLog.d("JOT.TagActivity", "FileUribeforeupload=" + fileUri);
					imageFilePath = ImageManager.findImageAbsoluteFilePath(this, fileName);

				} else {

					Cursor cursor = getContentResolver().query(fileUri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					cursor.moveToFirst();
					imageFilePath = cursor.getString(0);

				}
				if (imageFilePath != null) {
					if (!fromPushNotification)
						if (ChaseInkApplication.getCurrent()!=null && ChaseInkApplication.getCurrent().getSessionManagementTask() != null) {
							ChaseInkApplication.getCurrent().getSessionManagementTask().restartTimeoutCounter();
						}
					// While a save is pending, the upload is skipped and isError keeps its earlier
					// value.
					if (!processData) {
						isError = ImageManager.uploadImage(imageFilePath, cameraorAlbum, selectedTransaction, fromPushNotification);
					} else {
						JotLog.d("JOT.TagActivity", "XXXX In the middle of uploading an image already XXXX");

					}
					if (fromPushNotification) {
						if (!isError) {
							// After a successful push upload, the receipt id is set to the auth
							// id. updateUI reads that match as pending and shows the processing
							// button.
							selectedTransaction.setReceiptImageId(selectedTransaction.getAuthId());
							processData = false;
							JotLog.d("JOT.TagActivity", selectedTransaction.getAuthId());
						}
					}
				} else {
					JotLog.e("JOT.TagActivity", "ImageFile PAth not found");
					isError = true;
				}

				JotLog.d("JOT.TagActivity", "After Image upload updated.");
				if ("camera".equalsIgnoreCase(cameraorAlbum)) {
					// The write permission granted to the camera app for this uri is withdrawn
					// once the upload pass is over.
					revokeDefaultReceiverActivityWritePermissionToSavedFile(fileUri);
				}
				break;

			case 6:
				// Deletes only when the transaction already has a receipt id.
				if (selectedTransaction != null
						&& selectedTransaction.getReceiptImageId() != null) {
					ImageManager.deleteImage(selectedTransaction);
				}
				break;
			case 100:
				// In a load pass, the push path loads tags for the auth id. The account path
				// reloads tags and tag management only when the "refreshData" extra is true, and
				// without extras nothing is loaded.
				if (!processData) {
					if (getIntent().getExtras() != null) {
						if (fromPushNotification) {
							LoadTagsTask.load(selectedTransaction.getAuthId());
						} else {
							Bundle bundle = getIntent().getExtras();
							if (bundle != null && bundle.containsKey("refreshData") && bundle.getBoolean("refreshData") == true) {
								JotLog.d("JOT.TagActivity","tags load");
								LoadTagsTask.load();
								TagManagementTask.load();

							}
						}
					}
				} else {
					JotLog.d("JOT.TagActivity", "Tagged");
					updateTagInfo();
				}
				break;
			default:
				break;
			}

			// The selected transaction is refreshed only on the account path and only when nothing
			// failed. The control account's id, when present, replaces the current account id for
			// the lookup.
			if (!fromPushNotification && !isError) {
				String accountId = ChaseInkApplication.getCurrent().getCurrentAccountId();
				if (ChaseInkApplication.getCurrent().getControlAccount() != null
						&& ChaseInkApplication.getCurrent().getControlAccount().getId() != null) {
					accountId = ChaseInkApplication.getCurrent().getControlAccount().getId();
				}
				Transaction temp = LoadTransactionsTask.getTransactionById(selectedTransaction.getTransactionId(),accountId);
				JotLog.d("JOT.TagActivity",
						"TransactionId="
								+ selectedTransaction.getTransactionId()
								+ selectedTransaction.getAccountId());
				// Only the receipt id and tag allocations are copied across. If the lookup finds
				// nothing, the transaction is left unchanged.
				if (temp != null) {
					selectedTransaction.setReceiptImageId(temp
							.getReceiptImageId());
					JotLog.d("JOT.TagActivity",
							"Updated ReceiptImageId="
									+ selectedTransaction.getReceiptImageId()
									+ ":" + fromPushNotification);
					selectedTransaction.setTagAllocations(temp
							.getTagAllocations());
				}
			}
		} catch (Throwable t) {

			// Any Throwable, including runtime errors from the calls above, is turned into isError
			// so that updateUI shows an error dialog instead of crashing the task.
			isError = true;
		}
		return null;

	}

	/**
	 * Resets isError before the call, so only this save's result counts. A JotServiceException
	 * marks an error, while other throwables reach the catch in loadData.
	 */
	private void updateTagInfo() {
			JotService jotService = JotServiceFactory.getJotService();
			request.setFromPushNotification(fromPushNotification);
			isError = false;
			try {
				jotService.tagTransaction(request);		

			} catch (JotServiceException e) {
				isError = true;
			}

	}

	/**
	 * Creates the context menu on click of add receipt from camera or album.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Post Image");

		// Devices with a camera get a menu that offers the camera, and the others get the
		// album-only menu.
		if (getPackageManager().hasSystemFeature(
				android.content.pm.PackageManager.FEATURE_CAMERA)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.contextmenu, menu);

		} else
			getMenuInflater().inflate(R.menu.contextmenualbum, menu);

	}
	/**
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.camera:
		{
			// Old capture files are removed first. The output uri is then built from fileName, so
			// loadData can find the photo again by the same name.
			deleteCameraFiles();
			fileUri = ImageManager.getOutputMediaFileUriFileProvider(this, fileName);
			JotLog.d("fileUri", ""+fileUri);
			imageFilePath = ImageManager.findImageAbsoluteFilePath(this, fileName);
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);			
			cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			grantDefaultReceiverActivityWritePermissionToSavedFile(cameraIntent, fileUri);
			// Request code 400 sends the camera result to the camera branch of onActivityResult.
			startActivityForResult(cameraIntent, 400);
			break;
		}
			case R.id.album:
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 300 sends the picked image to the album branch of onActivityResult.
				startActivityForResult(intent, 300);
				break;
			// cancel item of the context menu
			case 2131165457:
				closeContextMenu();
				break;
		}
		// Returns true for every item, so the selection is always treated as handled here.
		return true;
	}
	
	/**
	 * Reloads the data whenever the activity resumes.
	 */
	@Override
	public void onResume(){
		super.onResume();
		// Android calls onActivityResult before onResume, so returning from a picker or camera
		// starts both the result pass and this reload pass.
		LoadDataInBackground();
	}

	/**
	 * Called when returning from intents to obtain a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JotLog.d("JOT.TagActivity", "onActivityResult=" + requestCode + ":"
				+ resultCode);
		switch (requestCode) {
		case 300:
			// Only RESULT_OK moves on to an upload. Cancelled pickers and captures leave action
			// unchanged.
			if (resultCode == Activity.RESULT_OK) {
				action = 4;
				cameraorAlbum = "album";
				fileUri = data.getData();
				LoadDataInBackground();
			}
			break;
		case 400:
			if (resultCode == Activity.RESULT_OK) {
				JotLog.d("JOT.TagActivity", "FileUri" + fileUri + ":" + data);
				action = 4;
				// fileUri was already set before the capture started, so the camera result data is
				// not read.
				cameraorAlbum = "camera";				
				LoadDataInBackground();
			}
			break;
		// Coming back from the receipt viewer (request 500) reloads tags with action reset to 100.
		// The split screen's request 0 is not handled here, and onResume reloads after it.
		case 500:
			if (resultCode == Activity.RESULT_OK) {
				action = 100;
				LoadDataInBackground();
			}
			break;
		}
	}

	/**
	 * The parameter is not read. isError alone picks the uploading notice or the failure notice,
	 * and the text of the uploading notice depends on the push path.
	 */
	public void showUpdateOrError(String string) {
		if (!isError) {
			try {
				AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
				alertBox.setTitle("Your Receipt is Uploading");
				if (fromPushNotification) {
					alertBox.setMessage("Your receipt image will be available to view shortly. To view, please log into Jot.");
				} else {
					alertBox.setMessage("Your receipt image will be available to view shortly. You may safely log out or continue to use Jot.");
				}
				alertBox.setCancelable(true);
				alertBox.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,int which) { 
					}
				});
				AlertDialog alert = alertBox.create();

				alert.show();
			} catch (Exception ex) {
				JotLog.e("Tag Update Activity", ex.getLocalizedMessage());
			}
		} else {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setTitle("Receipt Not Uploaded");
			alertBox.setMessage("There was a problem uploading your receipt. Please try again.").setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = alertBox.create();
			try {
				alert.show();
			} catch (Exception ex) {
				JotLog.e("Tag update Error", ex.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * User clicks on the Pending button while the receipt image is still
	 * being processed.
	 */
	public void onPendingClick(View v) {

		// Shows the same uploading notice as showUpdateOrError, but it cannot be cancelled.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setTitle("Your Receipt is Uploading");
		String message = null;
		if (fromPushNotification) {
			message = "Your receipt image will be available to view shortly. To view, please log into Jot.";
		} else {
			message = "Your receipt image will be available to view shortly. You may safely log out or continue to use Jot.";
		}
		alertBox.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
				}
			});
		AlertDialog alert = alertBox.create();
		alert.show();

	}

	/**
	 * User clicks to view the receipt of the selected transaction.
	 */
	public void onViewReceiptClick(View v) {
		// Request code 500 makes the return from the viewer reload this screen in
		// onActivityResult.
		Intent intent = new Intent(this, ViewReceiptActivity.class);
		intent.putExtra("RECEIPT_TRANSACTION", selectedTransaction);
		startActivityForResult(intent, 500);
	}
	
	public void onErrorReceiptClick(View v) {
		Log.i("TagActivity.onErrorReceiptClick().view: ", ""+v);
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setTitle("Receipt Not Uploaded");
		alertBox.setMessage("There was a problem uploading your receipt. Please try again.")
			.setCancelable(false)
			.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {				
				}
			})
			.setNegativeButton("Add Receipt", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Log.i("TagActivity.onErrorReceiptClick().getWindow()", ""+getWindow());
					// "Add Receipt" reopens the camera and album context menu on the window's
					// decor view.
					onAddReceiptClick(getWindow().getDecorView());
				}
			})
			;
		 
		alertBox.show();
	}

	/**
	 * User clicks the addreceiptbutton in ADDRECEIPT state and a context menu opens up with options Camera
	 * and Album from which an image can be uploaded.
	 */
	public void onAddReceiptClick(View v) {
		// The view must be registered before openContextMenu can show a menu for it.
		registerForContextMenu(v);
		openContextMenu(v);
	}

	/**
	 * User clicks on the Split button in which the transaction amount is split over one or more different tags.
	 */
	public void onSplitClick(View v) {
		Intent intent = new Intent(this, SplitTxnActivity.class);
		// The selected tags go into the intent before updateSelectedTransactionWithSelectecTags
		// rewrites the transaction's allocations. The transaction is added afterwards, so the
		// split screen receives the rewritten allocations.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("selectedTags",adapter.getSelectedTags());
		updateSelectedTransactionWithSelectecTags();
		intent.putExtra("key", getSelectedTransaction());
		intent.putExtra("currentTab", getCurrentTab());
		if (fromPushNotification) {
			intent.putExtra("fromPushNotification", true);
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * User clicks to save the transaction that has been split over one or more tags or a transaction with a single tag.
	 */
	public void onSaveClick(View v) {
		updateTxnWithTagInfo();
	}

	/**
	 * User clicks to cancel and move back to the screen from where he started.
	 */
	public void onCancelClick(View v) {
		// Cancel always reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Replaces the tag allocations of the selected transaction with the
	 * selected tags, keeping the amount of any tag already allocated.
	 * TagAllocation consists Tag which has tagId,tagName, tagstatus.
	 */
	private void updateSelectedTransactionWithSelectecTags() {
		// If nothing is selected, the transaction's allocations are set to null.
		List<TagAllocation> currentSelectedList = null;
		if ((adapter.getSelectedTags() != null)&& (!adapter.getSelectedTags().isEmpty())) {
			int numOfTags = adapter.getSelectedTags().size();
			currentSelectedList = new ArrayList<TagAllocation>();
			for (int i =0; i<numOfTags ;i++) {
				Tag tag = adapter.getSelectedTags().get(i);
				// Reads the old allocation list, which is replaced only after the loop, so each
				// selected tag can still find its earlier amount.
				double amount = getAmountIfExistingTag(tag );
				TagAllocation tagAllocation = new TagAllocation();
				tagAllocation.setAmount(amount);
				if (tagAllocation.getTag() == null)
					tagAllocation.setTag(new Tag());
				tagAllocation.getTag().setTagId(tag.getTagId());
				tagAllocation.getTag().setTagName(tag.getTagName());
				tagAllocation.getTag().setTagStatus(tag.getTagStatus());
				currentSelectedList.add(tagAllocation);
			}

		}
		getSelectedTransaction().setTagAllocations(currentSelectedList);
	}

	/**
	 * Created to get the amount of the existing tagAllocation when a given tag
	 * matches with the tagAllocation list in SelectedTransaction.
	 */
	private double getAmountIfExistingTag(Tag tag) {
		// Matches with Tag.equals, unlike the name comparison in updateTxnWithTagInfo. The last
		// matching allocation wins, and 0 is returned when none matches or the list is null or
		// empty.
		List<TagAllocation> currentTagList = getSelectedTransaction()
				.getTagAllocations();
		double amount = 0;
		if ((currentTagList != null) && (!currentTagList.isEmpty())) {
			for (TagAllocation tagAloc : currentTagList) {
				amount = (tagAloc.getTag().equals(tag)) ? tagAloc.getAmount()
						: amount;
			}
		}
		return amount;
	}



	@Override
	public void updateUI(Void... params) {
		// On a load pass, the four receipt buttons are hidden first and then exactly one is shown,
		// chosen from the receipt id.
		if (!processData) {
			txnDetailHeader.setVisibility(View.VISIBLE);
            splitTxnMessage.setVisibility(View.VISIBLE);
			mMultiSelectPanel = this
					.findViewById(R.id.tag_multi_select_operation);
			Button actionButton = (Button) findViewById(R.id.singleButtonText);
			Button addReceiptButton = (Button) findViewById(R.id.enterReceipt);
			Button processingButton = (Button) findViewById(R.id.processing);
			Button viewReceiptButton = (Button) findViewById(R.id.viewReceipt);
			Button receiptUploadErrorButton = (Button) findViewById(R.id.receiptUploadError) ;
			processingButton.setVisibility(View.GONE);
			receiptUploadErrorButton.setVisibility(View.GONE);
			viewReceiptButton.setVisibility(View.GONE);
			addReceiptButton.setVisibility(View.GONE);
			
			Log.w("JOT.TagActivity", selectedTransaction.getReceiptImageId()+":"+selectedTransaction.getAuthId());
			// No receipt id or a blank one shows Add Receipt. An id containing "FAIL" in any case
			// shows the error button. An id that differs from both the transaction id and the auth
			// id shows View. An id equal to either of them shows the processing button.
			if (((selectedTransaction.getReceiptImageId() == null) || (selectedTransaction.getReceiptImageId().trim().length() == 0))) {
				JotLog.d("JOT.TagActivity", "add visible"+selectedTransaction.getReceiptImageId()+":"+selectedTransaction.getAuthId());
				addReceiptButton.setVisibility(View.VISIBLE);
			} else if (selectedTransaction.getReceiptImageId().toUpperCase(Locale.US).contains("FAIL")){
				receiptUploadErrorButton.setVisibility(View.VISIBLE);
			} else if (!(selectedTransaction.getReceiptImageId().equalsIgnoreCase(selectedTransaction.getTransactionId())
					|| selectedTransaction.getReceiptImageId().equalsIgnoreCase(selectedTransaction.getAuthId()))) {
				viewReceiptButton.setVisibility(View.VISIBLE);
			} else {
				JotLog.d("JOT.TagActivity", "pending visible"+selectedTransaction.getReceiptImageId()+":"+selectedTransaction.getAuthId());
				processingButton.setVisibility(View.VISIBLE);
			}
			Button Home = (Button) findViewById(R.id.logo);
			Home.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					onJotHomeClick(v);
				}
			});

			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("currentTab")) {
				currentTab = bundle.getString("currentTab");
			}
			if (bundle != null && bundle.containsKey("fromTagDetails")) {
				fromTagDetails = bundle.getBoolean("fromTagDetails");
			}
			if (bundle != null && bundle.containsKey("selectedTag")) {
				tag = (Tag) bundle.get("selectedTag");
			}
           
			if (selectedTransaction != null) {
				displaySelectedTxnInfo(selectedTransaction);
			}

			TextView txtSingle = (TextView) findViewById(R.id.multiSingleText);
			Button cancel = (Button) findViewById(R.id.cancel);
			// A new adapter is built from the current allocations and the amount, which drops any
			// selection made before this pass.
			adapter = new TagListAdapter(this,mMultiSelectPanel, getCurrentTags(selectedTransaction),actionButton, cancel, txtSingle,selectedTransaction.getAmount());
			setListAdapter(adapter);
			ListView listView = getListView();
			listView.setTextFilterEnabled(true);

			// After an upload pass, the result notice is shown once and action goes back to 100,
			// so later passes only load.
			if (action == 4) {
				showUpdateOrError("");
				action = 100;
			}

		} else {

			// On a save pass, success shows a confirmation and clears processData. On failure
			// processData stays true, so the next pass (for example onResume) sends the same
			// request again.
			if (!isError) {
				try {
					AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
					alertBox.setTitle("Update");
					alertBox.setMessage("Your Updates are Successful");
					alertBox.setCancelable(true);
					alertBox.setNeutralButton(android.R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					AlertDialog alert = alertBox.create();

					alert.show();
					processData = false;
				} catch (Exception ex) {
					JotLog.e("Tag Update Activity", ex.getLocalizedMessage());
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String message = getString(R.string.TXN_ERR);
				builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle(R.string.TXN_ERR_DIALOG_TITLE);
				try {
					alert.show();
				} catch (Exception ex) {
					JotLog.e("Tag update Error", ex.getLocalizedMessage());
				}
			}
		}

	}
		
	@Override
	public void onJotHomeClick(View v) {
		// The push path has no home dashboard and goes to the login screen. Both targets use
		// CLEAR_TOP.
		if (!fromPushNotification) {
			Intent homeIntent = new Intent(TagActivity.this, HomeDashBoardActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(homeIntent);
		} else {
			Intent homeIntent = new Intent(TagActivity.this, LoginActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(homeIntent);
		}
	}

}
