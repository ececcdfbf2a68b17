/*
 * Lets the user propose a new tag name, using a two-pass background task steered by the
 * processData flag. onCreate starts the first pass, in which loadData fills the shared tag cache
 * in TagManagementTask if it is empty. The updateUI step of that pass reads the caller's extras
 * and wires the name field so Request is enabled only for a non-blank name not already in the
 * cache. Tapping Request sets processData and runs the task again: loadData sends the name to
 * JotService and records a failure in isError, and updateUI then shows either the confirmation
 * dialog from onCreateDialog or a service error dialog. Both dialogs send the user back to a
 * screen chosen from the extras.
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
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.sig.android.util.StringUtil;

import java.util.HashSet;
import java.util.List;

public class RequestNewTagActivity<Params, Progress, Result> extends SessionManagedActivity implements
        DelegateTaskActivity {
    EditText newTagName;
    Button saveButton;
    TextView tagExist;
    Tag tag;
    /**
     * Tab name passed on as the currentTab extra to every destination; it is set only when the
     * launching intent carries that key, and a null value under the key becomes "All".
     */
    String currentTab;
    private boolean isError;
    /**
     * False for the initial load pass and true once Request is tapped; both loadData and updateUI
     * branch on it, so it must be set before the task is started again.
     */
    boolean processData;
    /**
     * Together with fromReassign and activityToStart, this picks where the dialogs return to; all
     * three come only from launching extras read in the first updateUI pass.
     */
    boolean fromTransactionTagging;
    Transaction selectedTransaction;
    boolean fromReassign;
    String activityToStart;
    /**
     * Selected transactions handed on to SelectTagActivity or ReassignTransactionsActivity; stays
     * empty unless the launching intent supplies txnSelectedList.
     */
    HashSet<Transaction> txnSet = new HashSet<Transaction>();

    public RequestNewTagActivity() {
        this.selectedTransaction = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_tag_layout);

        // Runs the first pass with processData false; newTagName is not bound yet and is looked up
        // only in updateUI of this pass.
        LoadDataInBackground();
        final Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The layout's btnDelete button is reused as the Request button; it starts disabled and
        // only the text watcher set up in updateUI enables it.
        saveButton = (Button) findViewById(R.id.btnDelete);
        saveButton.setText("Request");
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the task starts so that loadData submits the tag and
                // updateUI shows the outcome instead of repeating the setup.
                processData = true;
                LoadDataInBackground();
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // The id is ignored, so every showDialog call gets this confirmation dialog; updateUI
        // calls it with 0 after a successful submission.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.request_tag_dialog))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Destination for Yes: fromReassign wins and goes to
                        // ReassignTransactionsActivity with the tag and transaction set.
                        // Otherwise, with fromTransactionTagging, activityToStart
                        // "SelectTagActivity" picks SelectTagActivity with the set, and any other
                        // value picks TagActivity with the single transaction. With neither flag
                        // the destination is ManageTagActivity.
                        Intent intent = new Intent(RequestNewTagActivity.this, ManageTagActivity.class);
                        if (fromTransactionTagging || fromReassign) {
                            intent = new Intent(RequestNewTagActivity.this, TagActivity.class);
                            if (fromReassign) {
                                intent = new Intent(RequestNewTagActivity.this, ReassignTransactionsActivity.class);
                                intent.putExtra("selectedTag", tag);
                                intent.putExtra("txnSelectedList", txnSet);
                            } else {
                                if ("SelectTagActivity".equals(activityToStart)) {
                                    intent = new Intent(RequestNewTagActivity.this, SelectTagActivity.class);
                                    intent.putExtra("txnSelectedList", txnSet);
                                } else {
                                    intent.putExtra("key", selectedTransaction);
                                }
                            }
                            // Tagging and reassign destinations start without history and are
                            // asked to refresh their data; the ManageTagActivity route instead
                            // clears activities above an existing instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("refreshData", true);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        intent.putExtra("currentTab", currentTab);
                        startActivity(intent);
                        // After navigating, a plain-text send intent is started with the requested
                        // name in the subject (alongside "proposed") and in the body.
                        final Intent sendSubmitReport = new Intent(Intent.ACTION_SEND);
                        sendSubmitReport.setType("text/plain");
                        sendSubmitReport.putExtra(Intent.EXTRA_SUBJECT, String.format(
                                RequestNewTagActivity.this.getString(R.string.tag_request_subject),
                                newTagName.getText().toString(), "proposed"));
                        sendSubmitReport.putExtra(Intent.EXTRA_TEXT, String.format(
                                RequestNewTagActivity.this.getString(R.string.tag_new_request_body),
                                newTagName.getText().toString()));
                        sendSubmitReport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(sendSubmitReport);

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same routing as Yes except that fromReassign is not checked, so a
                        // reassign caller without fromTransactionTagging lands on
                        // ManageTagActivity; no send intent follows.
                        Intent intent = new Intent(RequestNewTagActivity.this, ManageTagActivity.class);
                        if (fromTransactionTagging) {
                            intent = new Intent(RequestNewTagActivity.this, TagActivity.class);
                            if ("SelectTagActivity".equals(activityToStart)) {
                                intent = new Intent(RequestNewTagActivity.this, SelectTagActivity.class);
                                intent.putExtra("txnSelectedList", txnSet);
                            } else {
                                intent.putExtra("key", selectedTransaction);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("refreshData", true);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        intent.putExtra("currentTab", currentTab);
                        startActivity(intent);
                    }
                });
        builder.setTitle(getString(R.string.tag_new_request_title));
        dialog = builder.create();
        return dialog;
    }


     /**
      * Starts a BasicTimedTask with this activity as its delegate and shows the progress
      * indicator; the progress message is set only in the submit pass.
      */
     final void LoadDataInBackground() {
        ProgressTimedTask progressiveTimedTask = new BasicTimedTask(this);
        progressiveTimedTask.setProgressBar(findViewById(R.id.progress_indicator));
        if (processData) {
            progressiveTimedTask.setProgressMessage(getString(R.string.request_tag_progress_text));
        }
        progressiveTimedTask.showProgressBar();
        progressiveTimedTask.execute((Void[]) null);
    }

    @Override
    public Void loadData(Void... params) {
        if (!processData) {
            // Initial pass: fill the shared tag cache only if it is not loaded yet, so that
            // tagExists has data to compare against.
            if(!TagManagementTask.isTagsLoaded()){
                TagManagementTask.load();
            }

        } else {
            JotService jotService = JotServiceFactory.getJotService();
            String accNo = ChaseInkApplication.getCurrent().getCurrentAccountId();
            try {
                // Submits the name for the current account with "0000" as the third argument, then
                // marks the cache stale so the next load fetches a list that includes the new tag.
                jotService.addTag(accNo, newTagName.getText().toString(), "0000");
                TagManagementTask.setTagsLoaded(false);
            } catch (JotServiceException ex) {
                // The failure is kept in isError so updateUI picks the error dialog; the cache
                // flag is left unchanged.
                isError = true;
            }
        }
        return null;
    }

    @Override
    public void updateUI(Void... result) {
        if (!processData) {
            // Each extra is read only when its key is present, so a missing key keeps the field's
            // current value.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("currentTab")) {
                currentTab = bundle.getString("currentTab");
                if (currentTab == null)
                    currentTab = "All";
            }

            if (bundle != null && bundle.containsKey("fromTransactionTagging")) {
                fromTransactionTagging = bundle.getBoolean("fromTransactionTagging");
            }
            if (bundle != null && bundle.containsKey("key")) {
                selectedTransaction = (Transaction)bundle.get("key");
            }

            if (bundle != null && bundle.containsKey("txnSelectedList")) {
                // Unchecked cast; the extra is expected to be the HashSet the caller put in.
                txnSet = (HashSet<Transaction>) bundle.get("txnSelectedList");
            }

            if (bundle != null && bundle.containsKey("fromReassign")) {
                fromReassign = bundle.getBoolean("fromReassign");
            }

            if (bundle != null && bundle.containsKey("activityToStart")) {
                activityToStart = bundle.getString("activityToStart");
            }

            if (bundle != null && bundle.containsKey("selectedTag")) {
                tag = (Tag) bundle.get("selectedTag");
            }

            TextView header = (TextView) findViewById(R.id.header_title);
            header.setText("Request New Tag");

            newTagName = (EditText) findViewById(R.id.newTagName);
            tagExist = (TextView) findViewById(R.id.tagAlreadyExist);

            InputFilter inputFilter = new TagNameInputFilter();


            // Re-evaluates the Request button on each edit. Blank or whitespace-only text disables
            // it; a name that matches a cached tag disables it and shows the already-exists
            // notice; anything else enables it.
            TextWatcher textWatcher = new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (StringUtil.isNotNullOrEmpty(charSequence.toString().trim())) {
                        if (tagExists(charSequence)) {
                            saveButton.setEnabled(false);
                            tagExist.setVisibility(View.VISIBLE);
                        } else {
                            saveButton.setEnabled(true);
                            tagExist.setVisibility(View.GONE);
                        }
                    } else {
                        saveButton.setEnabled(false);
                        tagExist.setVisibility(View.GONE);
                    }
                }

                // Scans every TagSummary in every cached TagStatusSummary and matches the
                // untrimmed text case-insensitively, skipping tags whose status is "0003". For
                // example, "travel" matches a cached "Travel" with another status, but "travel "
                // with a trailing space does not. A null or empty cache returns false.
                private boolean tagExists(CharSequence charSequence) {
                	List<TagStatusSummary> tagStatusSummaryList = TagManagementTask.getTags();
                    if(tagStatusSummaryList != null && tagStatusSummaryList.size() > 0){
                    	for(TagStatusSummary tagStatusSummary : tagStatusSummaryList){
                            if(tagStatusSummary.getTagSummary() != null && tagStatusSummary.getTagSummary().size() > 0) {
                            	for (TagSummary tagSummary : tagStatusSummary.getTagSummary()){
                            		if (tagSummary.getTag().getTagName().equalsIgnoreCase(charSequence.toString())
                                            && !tagSummary.getTag().getTagStatus().equals("0003")) {
                                        return true;
                                    }
                            	}                 
                            }
                    	}
                    }
                	return false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };

            // Typed input passes TagNameInputFilter first and is then capped at 50 characters.
            InputFilter inFilter[] = {inputFilter, new InputFilter.LengthFilter(50)};
            newTagName.setFilters(inFilter);
            newTagName.addTextChangedListener(textWatcher);
        } else {
            // Submit pass: on success the confirmation dialog is shown, and any exception from
            // showing it is logged rather than thrown.
            if (!isError) {
                try {
                    showDialog(0);
                } catch (Exception e) {
                    Log.e("Request New tag", e.getLocalizedMessage());
                }
            } else {
                // Service failure: a non-cancelable alert whose OK returns to ManageTagActivity on
                // the same tab, clearing activities above it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.service_error_message))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(RequestNewTagActivity.this, ManageTagActivity.class);
                                intent.putExtra("currentTab", currentTab);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle(R.string.tag_service_error_title);
                try {
                    alert.show();
                } catch (Exception e) {
                    Log.e("Request New tag", e.getLocalizedMessage());
                }
            }
        }
    }
}
