/*
 * Relays a tapped push notification to TagActivity. It copies the Transaction under "key" when
 * present, always requests the "All" tab, marks the launch as coming from a push notification, and
 * starts it with custom transition animations.
 */
package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.vo.Transaction;

public class NotificationIntentDelegatorActivity extends Activity {
	     @Override
		 protected void onCreate(final Bundle savedInstanceState) {
	       	 super.onCreate(savedInstanceState);
		       	// keep the screen contents out of screenshots and the recents list
		       	if (Build.VERSION.SDK_INT >= 11) {
		       	      getWindow().setFlags(0x00002000, 0x00002000);
		       	}
	            ChaseInkApplication.getCurrent().getLoggedInAccount();

	            final Intent tagintent = new Intent(this, TagActivity.class);
	            final Bundle extras = getIntent().getExtras();

	            // Without extras or a "key" entry, TagActivity still starts, just with no
	            // transaction.
	            if (extras != null && extras.containsKey("key"))
	            {
	            	final Transaction otxn = (Transaction)extras.get("key");
	            	tagintent.putExtra("key", otxn);
	            }
	            tagintent.putExtra("currentTab", "All");
	            tagintent.putExtra("fromPushNotification", true);
	            
	            startActivity(tagintent);
	            // Must follow startActivity so the custom animations replace the default
	            // transition.
	            overridePendingTransition(R.anim.tagnew_start,  R.anim.tagnew_end);
		 }
}
