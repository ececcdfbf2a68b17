/*
 * Shows tag summaries filtered by a status code taken from the intent, and offers further actions
 * through the options menu. onCreate maps the status code to a tab label and passes both, with the
 * tags held by TagManagementTask, to a TagTxnSummaryListAdapter; tapping a row opens that tag's
 * details with the same tab label. The refresh item starts a BasicTimedTask whose loadData
 * callback fetches the tag summary as a PDF, writes it to a file and launches a share intent.
 * isLoading blocks menu actions while the task runs, and isError carries any failure from
 * sendReport to updateUI.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.adapter.TagTxnSummaryListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TagCommonActivity<Params, Progress, Result> extends
		SessionManagedListActivity implements DelegateTaskActivity {

	private TagTxnSummaryListAdapter adapter;
	/**
	 * True from LoadDataInBackground until updateUI finishes; while it is set the menu is not
	 * inflated and item selections are ignored.
	 */
	private boolean isLoading;
	private boolean isError;
	/**
	 * String status code from the "tagStatus" extra; onCreate parses it as an int for the tab
	 * mapping, and the report request sends it unchanged.
	 */
	private String tagStatus = "-1";
	private String currentTab = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.tags_screen);
		Bundle extras = getIntent().getExtras();
		tagStatus = extras.getString("tagStatus");
		// Any number other than 0, 1 or 2 falls back to "All"; a non-numeric value makes parseInt
		// throw NumberFormatException.
		switch (Integer.parseInt(tagStatus)) {
		case 0:
			currentTab = "Pending";
			break;
		case 1:
			currentTab = "Active";
			break;
		case 2:
			currentTab = "Inactive";
			break;
		case -1:
			currentTab = "All";
			break;
		default:
			currentTab = "All";
			break;
		}
		adapter = new TagTxnSummaryListAdapter(this,
				TagManagementTask.getTags(), tagStatus, currentTab);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isLoading) {
			getMenuInflater().inflate(R.menu.common_menu, menu);
			// users who are not the account owner can only request a new tag
			if (!ChaseInkApplication.getCurrent().isAccountOwner()) {
				// Menu items are addressed by position, so this depends on the order of entries in
				// the common_menu resource.
				menu.getItem(1).setTitle("Request New Tag");
			}
			// Only the exact string "0001" reveals the third item; "1" maps to the same Active tab
			// in onCreate but leaves the item hidden.
			if ("0001".equals(tagStatus)) {
				menu.getItem(2).setVisible(true);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		int id;

		// The method returns true even when a selection is ignored during loading.
		if (!isLoading) {
			id = item.getItemId();
			switch (id) {
			case R.id.refresh:
				LoadDataInBackground();
				break;
			case R.id.install:
				if (ChaseInkApplication.getCurrent().isAccountOwner()) {
					intent = new Intent(TagCommonActivity.this,
							CreateNewTagActivity.class);
				} else {
					intent = new Intent(TagCommonActivity.this,
							RequestNewTagActivity.class);
				}
				// NO_HISTORY keeps the create or request screen out of the back stack once the
				// user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("currentTab", currentTab);
				startActivity(intent);
				break;
			case R.id.tabHome:
				intent = new Intent(TagCommonActivity.this,
						HomeDashBoardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		}
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Each row's item is a TagSummary, and its Tag is passed on together with the current tab.
		TagSummary tagSummary = (TagSummary) adapter.getItem(position);

		Tag selectedTag = tagSummary.getTag();

		Context context = l.getContext();

		Intent intent = new Intent(context, TagDetailsActivity.class);

		intent.putExtra("selectedTag", selectedTag);

		intent.putExtra("currentTab", currentTab);

		startActivity(intent);
		// This is to add the animation when a user redirects from one page to
		// another
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

	}

	/**
	 * This method is used to send the tag summary report to the other external
	 * sources.
	 */
	private void sendReport() {
		// Any service, file-open or write failure sets isError and stops the sequence before the
		// share intent starts.
		JotService service = JotServiceFactory.getJotService();
		TransactionRequest request = new TransactionRequest();
		request.setAccountId(ChaseInkApplication.getCurrent()
				.getLoggedInAccount().getId());
		request.setTagStatus(tagStatus);

		try {
			byte[] pdfBytes = service.getTagSummaryAsPDF(request);
			// use the available file path
			FileOutputStream fos = new FileOutputStream(ImageManager
					.getOutputPDFFileExternalStorage(TagCommonActivity.this));
			fos.write(pdfBytes);
			fos.close();
			Uri uri = ImageManager
					.getOutputPDFFileInternalStorage(TagCommonActivity.this);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "JOT Trend Report");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "See attachment.");
			startActivity(sendIntent);

		} catch (JotServiceException e) {
			JotLog.d("Jot.TagCommon", "" + e.getLocalizedMessage());
			isError = true;
		} catch (FileNotFoundException e) {
			JotLog.d("Jot.TagCommon", "" + e.getLocalizedMessage());
			isError = true;
		} catch (IOException e) {
			JotLog.d("Jot.TagCommon", "" + e.getLocalizedMessage());
			isError = true;
		}
	}

	/**
	 * This method loads the data in the background
	 */
	private void LoadDataInBackground() {

		// isError is cleared before each run so that an earlier failure does not produce a new
		// error dialog.
		isLoading = true;
		isError = false;

		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.progress_container));
		task.showProgressBar();
		task.execute((Object[]) null);
	}

	@Override
	public Void loadData(Void... params) {
		// Performs the report fetch, file write and share launch on the task's behalf.
		sendReport();
		return null;
	}

	@Override
	public void updateUI(Void... params) {
		if (isError) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String msg = getString(R.string.custom_error);
			builder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alert = builder.create();
			alert.setTitle(R.string.custom_title);
			try {
				alert.show();
			}catch (Exception e ) {
				Log.e("Show update Error", e.getLocalizedMessage());
			}
		}
		// Clearing isLoading re-enables the options menu and its item handling.
		isLoading = false;
	}
}
