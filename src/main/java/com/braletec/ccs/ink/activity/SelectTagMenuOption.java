/*
 * Handles the options menu of TagActivity. The activity argument is cast to TagActivity without a
 * check, so it must be one. Home delegates to that activity; the tag item opens the create screen
 * for an owner or the request screen otherwise, carrying the transaction and tab taken from the
 * activity.
 */
package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;

/**
 * Handles TagActivity's options menu (tagmenu): Home, and creating a tag (an account owner) or
 * requesting one (other users) for the transaction being tagged.
 */
public class SelectTagMenuOption {

	/**
	 * context builds the intent; activity starts it and supplies the transaction and tab.
	 */
	public boolean onOptionsItemSelected(Context context, Activity activity, MenuItem item) {
		TagActivity tagActivity = (TagActivity) activity;
		switch (item.getItemId()) {
		case R.id.tabHome:
			// TagActivity sends a push launch to the login screen instead of the dashboard.
			tagActivity.onJotHomeClick(null);
			break;
		case R.id.install:
			Intent intent;
			// Ownership is read when the item is tapped, so the choice follows the current user.
			if (ChaseInkApplication.getCurrent().isAccountOwner()) {
				intent = new Intent(context, CreateNewTagActivity.class);
			} else {
				intent = new Intent(context, RequestNewTagActivity.class);
			}
			// The new tag screen returns to TagActivity with this transaction once the tag exists.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("fromTransactionTagging", true);
			intent.putExtra("key", tagActivity.getSelectedTransaction());
			intent.putExtra("currentTab", tagActivity.getCurrentTab());
			activity.startActivity(intent);
			break;
		}
		// Returns true for every item, including items that neither case handles.
		return true;
	}
}
