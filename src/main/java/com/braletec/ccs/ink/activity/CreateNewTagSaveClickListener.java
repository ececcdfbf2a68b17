/*
 * Starts the save pass: the flag is set before the task reruns, so that run adds the tag.
 */
package com.braletec.ccs.ink.activity;

import android.view.View;

class CreateNewTagSaveClickListener implements android.view.View.OnClickListener{

	final CreateNewTagActivity activity;

	CreateNewTagSaveClickListener(CreateNewTagActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.processData = true;
		activity.LoadDataInBackground();
	}
}
