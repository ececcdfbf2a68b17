/*
 * After a failed save, OK returns to ManageTagActivity with currentTab. CLEAR_TOP closes any
 * activities above an existing instance in the task.
 */
package com.braletec.ccs.ink.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ErrorDialogOkListener implements DialogInterface.OnClickListener{

    final CreateNewTagActivity activity;
	ErrorDialogOkListener(CreateNewTagActivity activity) {
		this.activity = activity;
	}

	/**{@inheritDoc}}*/
	public void onClick(DialogInterface dialog, final int id) {
		Intent intent = new Intent(activity, ManageTagActivity.class);
		intent.putExtra("currentTab", activity.currentTab);


		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivity(intent);
	}
}
