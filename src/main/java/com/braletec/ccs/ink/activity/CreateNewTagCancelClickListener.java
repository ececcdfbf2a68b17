/*
 * Closes the create-tag screen without saving by finishing the activity it was given.
 */
package com.braletec.ccs.ink.activity;

import android.view.View;

class CreateNewTagCancelClickListener implements android.view.View.OnClickListener{

	final CreateNewTagActivity activity;

	CreateNewTagCancelClickListener(CreateNewTagActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}}*/
	public void onClick(View v) {
		activity.finish();
	}
}
