/*
 * Keeps the Save button and the exists label in step with the typed tag name. Each change is
 * trimmed first: a blank name disables Save and hides the label, and a name already in use
 * disables Save and shows the label. The check uses the tag lists cached in TagManagementTask.
 */
package com.braletec.ccs.ink.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.sig.android.util.StringUtil;

import java.util.List;

class TagNameTextWatcher implements TextWatcher{

	final CreateNewTagActivity activity;

	TagNameTextWatcher(CreateNewTagActivity activity) {
		this.activity = activity;
	}

	/**
	 *{@inheritDoc}
	 */
	public void afterTextChanged(Editable s) {
	}

	/**
	 *{@inheritDoc}
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 *{@inheritDoc}
	 */
	@SuppressWarnings("restriction")
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming means a name of only spaces counts as blank.
		if (StringUtil.isNotNullOrEmpty(s.toString().trim())) {

			if (tagExists(s)) {
				activity.saveButton.setEnabled(false);
				activity.tagExist.setVisibility(View.VISIBLE);
			} else {
				activity.saveButton.setEnabled(true);

				activity.tagExist.setVisibility(View.GONE);
			}
        }else{
            activity.saveButton.setEnabled(false);
            activity.tagExist.setVisibility(View.GONE);
        }
	}

	/**
	 * Compares the untrimmed text ignoring case, so "Travel" matches an existing "travel" but "
	 * travel" does not. Tags with status "0003" are skipped, so their names can be used again.
	 * Null or empty lists at either level count as no match.
	 */
	private boolean tagExists(CharSequence s) {
		List<TagStatusSummary> tagStatusSummaryList = TagManagementTask
				.getTags();

		if (tagStatusSummaryList != null && tagStatusSummaryList.size() > 0) {
			for (TagStatusSummary tagStatusSummary : tagStatusSummaryList) {
				if ((tagStatusSummary.getTagSummary() != null)
						&& (tagStatusSummary.getTagSummary().size() > 0)) {
					for (TagSummary tagSummary : tagStatusSummary
							.getTagSummary()) {

						if ((tagSummary.getTag().getTagName()
								.equalsIgnoreCase(s.toString()))
								&& (!tagSummary.getTag().getTagStatus()
										.equals("0003"))) {

							return true;
						}
					}
				}
			}
		}

		return false;
	}
}
