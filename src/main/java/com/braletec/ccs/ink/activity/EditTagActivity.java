/*
 * Lets the user rename the tag passed in the launching intent, save it through the service and
 * report the outcome in a dialog. onCreate fills the screen from the "selectedTag" and
 * "currentTab" extras and keeps Save disabled until the edited name is non-blank and clashes with
 * no listed tag. Save writes the account id and new name into the tag and hands this activity to a
 * BasicTimedTask. loadData performs the update and records failure in isError, and updateUI reads
 * that flag to show either dialog 0 or an error alert.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.TagNameInputFilter;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.sig.android.util.StringUtil;

import java.util.List;

public class EditTagActivity<Params, Progress, Result> extends SessionManagedActivity implements
		DelegateTaskActivity {

	/**
	 * The tag being edited; Save overwrites its name and account id before the update, so the
	 * dialogs read the new name from here.
	 */
	Tag tag;
	Button saveButton;
	EditText newTagName;
	/**
	 * Kept because the tag's own name is overwritten on save; the share text needs both old and
	 * new names.
	 */
	String oldTagName;
	/**
	 * Handed back to ManageTagActivity by every dialog button so the list reopens on the same tab.
	 */
	String currentTab;
	TextView tagExist;
	/**
	 * Set only when updateTag throws; updateUI uses it to pick the success dialog or the error
	 * alert.
	 */
	private boolean isError;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.editdeletetag);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry a Tag under "selectedTag", since its name is read on the
		// next line.
		tag = (Tag) bundle.get("selectedTag");
		oldTagName=tag.getTagName();
		currentTab = bundle.getString("currentTab");
		TextView tagName = (TextView) findViewById(R.id.oldTagName);
		tagName.setText(tag.getTagName());
		
		TextView tagStatus = (TextView) findViewById(R.id.Status);
		tagStatus.setVisibility(View.VISIBLE);

		// Status text: "0000" is Pending, "0002" Inactive, any other Active
		if ("0000".equals(tag.getTagStatus())) {
			tagStatus.setText(getString(R.string.tag_status_pending));

		} else if ("0002".equals(tag.getTagStatus())) {
			tagStatus.setText(getString(R.string.tag_status_inactive));

		} else {
			tagStatus.setText(getString(R.string.tag_status_active));

		}

		
		newTagName = (EditText) findViewById(R.id.newTagName);
		newTagName.setText(tag.getTagName());

		tagExist = (TextView) findViewById(R.id.existTxtView);

		saveButton = (Button) findViewById(R.id.saveBtn);
		// Typing the original name back also keeps Save disabled, because tagExists finds the tag
		// itself in the list unless its status is "0003".
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Only the blank check trims; the saved name keeps its spaces, so " Fuel " is
				// stored as typed.
				if (StringUtil.isNotNullOrEmpty(newTagName.getText().toString().trim())) {
				tag.setAccountId(ChaseInkApplication.getCurrent()
						.getCurrentAccountId());
				tag.setTagName(newTagName.getText().toString());
                LoadDataInBackground();
			}
			}
			
		});
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Tag name character filter, used together with a 50 character limit
		InputFilter filter = new TagNameInputFilter();
		
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: with "FUEL" listed in status "0001", typing "fuel" disables Save and
				// shows the warning; typing only spaces disables Save and hides it.
				if (StringUtil.isNotNullOrEmpty(s.toString().trim())) {
					if(tagExists(s))
					{
						saveButton.setEnabled(false);
						tagExist.setVisibility(View.VISIBLE);
					}
					else
					{
						saveButton.setEnabled(true);
						tagExist.setVisibility(View.GONE);
					}
				} else {
					saveButton.setEnabled(false);
					tagExist.setVisibility(View.GONE);
				}
			}

			// A tag with the same name (ignoring case) exists unless its status is "0003"
			private boolean tagExists(CharSequence s) {
				// Uses the list held by TagManagementTask; a null or empty list means no clash.
				List<TagStatusSummary> tagStatusSummaryList = TagManagementTask.getTags();
				if (tagStatusSummaryList != null && tagStatusSummaryList.size() > 0) {
					for (TagStatusSummary tagStatusSummary : tagStatusSummaryList) {
						if (tagStatusSummary.getTagSummary() != null
								&& tagStatusSummary.getTagSummary().size() > 0) {
							for (TagSummary tagSummary : tagStatusSummary.getTagSummary()) {
								// Compares the untrimmed text, so "Fuel " does not match an
								// existing "Fuel".
								if (tagSummary.getTag().getTagName().equalsIgnoreCase(s.toString())) {
									
									if(!tagSummary.getTag().getTagStatus().equals("0003")) {
										return true;
									}
								}
							}
						}
					}
				}
				return false;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		};

		// Installed after the prefill, so the character and 50-character limits apply to later
		// edits.
		newTagName.setFilters(new InputFilter[] { filter,new InputFilter.LengthFilter(50) });
		newTagName.addTextChangedListener(textWatcher);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = getString(R.string.alert_tag_name_email);
		// A pending tag gets a Yes/No dialog offering to share the rename; any other status gets a
		// single OK.
		if ("0000".equals(tag.getTagStatus())) {
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						// back to the tag list, then offer to share the rename
						Intent main = new Intent(EditTagActivity.this, ManageTagActivity.class);
						main.putExtra("currentTab",currentTab);
						main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(main);
						// Started right after returning to the tag list, so the share screen
						// appears above it. The subject gets the old name and "renamed", and the
						// body gets the old and new names twice.
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT,
								String.format(getString(R.string.alert_z2zHeaderString), oldTagName,"renamed"));
						intent.putExtra(Intent.EXTRA_TEXT, String.format(
								getString(R.string.alert_z2zBodyString),
								oldTagName, tag.getTagName(), oldTagName, tag.getTagName()));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						Intent main = new Intent(EditTagActivity.this, ManageTagActivity.class);
						main.putExtra("currentTab",currentTab);
						main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(main);
					}

				});
		}
		else{
			builder.setMessage(R.string.alert_tag_name)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Intent main = new Intent(EditTagActivity.this, ManageTagActivity.class);
					main.putExtra("currentTab",currentTab);
					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				}

			});
		}
		// Set for both branches; in the non-pending branch the title and message use the same
		// string.
		builder.setTitle(R.string.alert_tag_name);
		AlertDialog alert = builder.create();
		return alert;
	}

	final void LoadDataInBackground() {
		// The progress bar is shown before execute so the user sees loading while updateTag runs.
		final ProgressTimedTask loadDataTask = new BasicTimedTask(this);
		loadDataTask.setProgressBar(findViewById(R.id.main_progress));
		loadDataTask.setProgressMessage(getString(R.string.loading_data_msg));
		loadDataTask.showProgressBar();
		loadDataTask.execute((Void[]) null);
	}

	@Override
	public Void loadData(Void... p) {
		JotService jotService = JotServiceFactory.getJotService();
		try {
			// Sends the already-modified tag; only JotServiceException is caught and turned into
			// the error flag.
			jotService.updateTag(tag);
		} catch (JotServiceException e) {
			// set service error. 
			this.isError = true;
		}
		return null;
	}

	@Override
	public void updateUI(Void... p) {
		if(!isError){
			try {
				// The dialog is built by onCreateDialog, which ignores the id; exceptions while
				// showing it are logged rather than thrown.
				showDialog(0);
			} catch (Exception e) {
				Log.e("Error Edit Tag dialogue", e.getLocalizedMessage());
			}
		} else{
			// The failure alert is built here directly instead of going through onCreateDialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String message = getString(R.string.modify_tag_error);
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					Intent main = new Intent(EditTagActivity.this, ManageTagActivity.class);
					main.putExtra("currentTab",currentTab);
					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);

				}

			});	
			final AlertDialog alert = builder.create();
			alert.setTitle(R.string.modify_tag_title);
			try {
				alert.show();
			} catch (Exception e) {
				Log.e("Error Edit Tag dialogue", e.getLocalizedMessage());
			}
			
		}

	}
}
