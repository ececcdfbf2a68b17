/*
 * Picks the screen to open after a tag is created, using the flags and extras CreateNewTagActivity
 * read from its intent, and passes currentTab along in every case.
 */
package com.braletec.ccs.ink.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CreateNewTagSuccessDialogListener implements DialogInterface.OnClickListener{

    final CreateNewTagActivity activity;
	CreateNewTagSuccessDialogListener(CreateNewTagActivity activity) {
		this.activity = activity;
	}

    /**{@inheritDoc}}*/
	public void onClick(DialogInterface dialog, final int id) {
		Intent intent = new Intent(activity, ManageTagActivity.class);


		// fromReassign wins and opens ReassignTransactionsActivity with the tag and transaction
		// set. Otherwise, an activityToStart of "SelectTagActivity" opens SelectTagActivity with
		// the set; failing that, TagActivity gets the selected transaction. Each of these gets
		// NO_HISTORY and refreshData true; without either flag, ManageTagActivity opens with
		// CLEAR_TOP.
		if (activity.fromTransactionTagging || activity.fromReassign) {
			intent = new Intent(activity, TagActivity.class);
			if(activity.fromReassign){
				intent = new Intent(activity, ReassignTransactionsActivity.class);
				intent.putExtra("selectedTag", activity.tag);
				intent.putExtra("txnSelectedList", activity.txnSet);
			}else if("SelectTagActivity".equals(activity.activityToStart)){
				intent = new Intent(activity, SelectTagActivity.class);
				intent.putExtra("txnSelectedList", activity.txnSet);
			}else{
				intent.putExtra("key", activity.selectedTransaction);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("refreshData",true  );
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		intent.putExtra("currentTab", activity.currentTab);

		activity.startActivity(intent);
	}
}
