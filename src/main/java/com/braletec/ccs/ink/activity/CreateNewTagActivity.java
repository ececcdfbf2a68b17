/*
 * Creates a tag in two passes through the same background task, with processData choosing the
 * pass. On the first pass, loadData loads the tag list if it is not yet cached, and updateUI reads
 * the intent extras and wires the name field. Save sets processData and reruns the task. On that
 * second pass, loadData calls addTag and updateUI shows either the success dialog or an error
 * alert. The click, dialog and text listeners read this activity's package-visible fields to
 * enable Save and to pick the next screen.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.BasicTimedTask;
import com.braletec.ccs.ink.activity.tasks.DelegateTaskActivity;
import com.braletec.ccs.ink.activity.tasks.ProgressTimedTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.TagNameInputFilter;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.util.HashSet;

@SuppressWarnings("restriction")
public class CreateNewTagActivity<Params, Progress, Result> extends
	SessionManagedActivity implements DelegateTaskActivity{

	Button saveButton;
	TextView tagExist;
	String currentTab;
	private EditText newTagName;
	Transaction selectedTransaction =  null;
	boolean fromTransactionTagging;
	HashSet<Transaction> txnSet = new HashSet<Transaction>();
	private boolean isError;
	boolean fromReassign;
	String activityToStart;
	/**
	 * False for the first load pass, true once Save is pressed; it selects the branch in loadData
	 * and updateUI and the progress message.
	 */
	boolean  processData;
	Tag tag;
	@Override
	public void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);

		setContentView(R.layout.create_new_tag_screen);

		LoadDataInBackground();

		saveButton = (Button) findViewById(R.id.CreateNewTagSaveButton);
		// Save stays disabled until TagNameTextWatcher sees a non-blank name that no existing tag
		// uses.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new CreateNewTagSaveClickListener(this));

		Button cancelbtn = (Button) findViewById(R.id.CreateNewTagCancelButton);
		cancelbtn.setOnClickListener(new CreateNewTagCancelClickListener(this));
	}

	/**
	 * Builds the success dialog whatever the id; updateUI asks for id 0.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.createnewtagsuccess))
		       .setCancelable(false)
		       .setPositiveButton("OK", new CreateNewTagSuccessDialogListener(this));
		builder.setTitle(R.string.createnewtagheading);

		return builder.create();
	}

	/**
	 * Hands this activity to a BasicTimedTask, which it serves as a DelegateTaskActivity through
	 * loadData and updateUI.
	 */
	final void LoadDataInBackground(){
		ProgressTimedTask task = new BasicTimedTask(this);
		task.setProgressBar(findViewById(R.id.progressBar));
		// Only the save pass gets the transmitting message; the first pass keeps the task's own
		// message.
		if(processData){
			task.setProgressMessage(getString(R.string.transmittingandupdatingdata));
		}
		task.showProgressBar();
		task.execute((Object [])null);
	}

	public Void loadData(Void... params) {
		if(!processData){
			// Skips the load when the tag list is already cached.
			if(!TagManagementTask.isTagsLoaded()){
				TagManagementTask.load();
			}
		}else{
			JotService jotService = JotServiceFactory.getJotService();
			// Make the service call
			String accountId = ChaseInkApplication.getCurrent().getCurrentAccountId();
			// newTagName is assigned in the first pass of updateUI, and Save can only be enabled
			// by the watcher attached there.
			String tagName = newTagName.getText().toString();
			String tagStatus = "0001";
			try {
				jotService.addTag(accountId, tagName, tagStatus);
				// Marking tags unloaded makes the next screen fetch the list again, now including
				// the new tag.
				TagManagementTask.setTagsLoaded(false);
			} catch (JotServiceException e) {
				// isError is set only here and is read in the save pass of updateUI.
				isError = true;
			}
		}
		return null;
	}

	public void updateUI(Void... params) {
		if(!processData){
			if (this.getIntent().getExtras()!= null) {
				Bundle bundle = this.getIntent().getExtras();
				if (null != bundle && bundle.containsKey("currentTab")) {
					this.currentTab = bundle.getString("currentTab");
	
					// Defaults to "All" only when the key is present with a null value; if the key
					// is absent, currentTab stays null.
					if (null == currentTab) {
						currentTab = "All";
					}
				}
	
				if (null!=bundle && bundle.containsKey("fromTransactionTagging")) {
					this.fromTransactionTagging =  bundle.getBoolean("fromTransactionTagging");
				}
	
				if (null != bundle && bundle.containsKey("key")) {
					selectedTransaction =(Transaction) bundle.get("key");
				}
	
				if (null != bundle && bundle.containsKey("txnSelectedList")) {
					txnSet = (HashSet<Transaction>) bundle.get("txnSelectedList");
				}
	
				if (null!=bundle && bundle.containsKey("fromReassign")) {
					fromReassign = bundle.getBoolean("fromReassign");
				}
	
				if (null!=bundle && bundle.containsKey("activityToStart")) {
					activityToStart = bundle.getString("activityToStart");
				}
	
				if (null != bundle && bundle.containsKey("selectedTag")) {
					tag =(Tag) bundle.get("selectedTag");	
				}
			}
			TextView headerTxt = (TextView) findViewById(R.id.newTagName);
			headerTxt.setText(R.string.createnewtagname);

			newTagName = (EditText) findViewById(R.id.CreateNewTagName);
			tagExist = (TextView) findViewById(R.id.CreateNewTagExist);

			TagNameInputFilter tagNameInputFilter = new TagNameInputFilter();

			TagNameTextWatcher tagNameTextWatcher = new TagNameTextWatcher(this);

			// TagNameInputFilter runs first, then names are cut to 50 characters.
			newTagName.setFilters(new InputFilter[] { tagNameInputFilter, new InputFilter.LengthFilter(50) });

			newTagName.addTextChangedListener(tagNameTextWatcher );
		}else{
			if(!isError){
				try{
					showDialog(0);
				}catch(Exception e){
					Log.e("Error Create Tag dialogue", e.getLocalizedMessage());
				}
			}else{
				// The error alert is built directly rather than through onCreateDialog; its OK
				// goes through ErrorDialogOkListener back to ManageTagActivity.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.createnewtagerror))
				.setCancelable(false)
				.setPositiveButton("OK", new ErrorDialogOkListener(this));
				AlertDialog alert = builder.create();
				alert.setTitle(R.string.createnewtagheadererror);
				try{
					alert.show();
				}catch(Exception e){
					Log.e("Error Create Tag dialogue", e.getLocalizedMessage());
				}
			}
		}
	}
}
