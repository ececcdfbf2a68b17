/*
 * Shows the device-code landing screen and forwards the user to the ID code login. Contacts arrive
 * under "otp_contacts", and a forced-upgrade check runs first; the buttons are wired only when the
 * upgrade was already checked or is not enforced. The send button opens dialog 1 with the
 * contacts, and the enter button starts DeviceCodeLoginActivity carrying the contacts and any
 * push-notification flag.
 */
package com.braletec.ccs.ink.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.view.SendToContactsDialog;
import com.braletec.sig.android.domain.OneTimePasswordContact;

import java.io.Serializable;
import java.util.List;

/**
 * The activity that is used to display the 'Enter or Verify Device Code' screen.
 *
 */
public class DeviceCodeNotFoundActivity extends BaseActivity implements GenConst
{
	/**
	 * The same key DeviceCodeLoginActivity reads its contacts from.
	 */
	public static final String EXTRAS_CONTACTS = "otp_contacts";

	/**
	 * Null when the extra is missing; still passed on to the dialog and the next activity.
	 */
	List<OneTimePasswordContact> contacts;

	@Override
	public void onChaseCreate(Bundle icicle)
	{
		Bundle bundle = getIntent().getExtras();

		if ((bundle != null) && bundle.containsKey(EXTRAS_CONTACTS))
		{
			this.contacts = (List<OneTimePasswordContact>) bundle.get(EXTRAS_CONTACTS);
		}

		// check for forced upgrade first.		
		checkForForcedUpgrade();
        
        boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE",false);
        boolean enforceForcedUpgrade = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
        
        // When the upgrade is enforced and not yet checked, no layout is set here and the earlier
        // checkForForcedUpgrade call takes over.
        if ( hasCheckedForForcedUpgrade || !enforceForcedUpgrade)
        {
			setContentView(R.layout.sprout_splash_page);

			findViewById(R.id.send_id).setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v) {
					showDialog(1);	
				}
			});
			findViewById(R.id.enter_id).setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), DeviceCodeLoginActivity.class);
					carryContactsAndFlagsToDestinationActivity(intent);				
					startActivity(intent);
				}
			});
        }
	}

	public void carryContactsAndFlagsToDestinationActivity(Intent intent) {
		// Contacts travel as a Serializable extra, null included.
		intent.putExtra(EXTRAS_CONTACTS, (Serializable) contacts);	
		Bundle bundle = this.getIntent().getExtras();
		
		// carry the push notification flag over to the destination activity.
		if (bundle != null && bundle.getBoolean("fromPushNotification"))
		{
			intent.putExtra("fromPushNotification", true);	
		}
	}
	
	public void checkForForcedUpgrade()
	{
		boolean enforceForcedUpgrade = GenUtil.checkForcedUpgradeEnforced(getApplicationContext());
		boolean hasCheckedForForcedUpgrade = getIntent().getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE",false);
		// Runs exactly when the layout branch in onChaseCreate is skipped, so one of the two paths
		// always applies.
		if ( enforceForcedUpgrade && !hasCheckedForForcedUpgrade ) 		
		checkForForcedUpgradeNecessity("com.braletec.ccs.ink.activity.DeviceCodeNotFoundActivity");	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Don't show any options menu
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{

		Dialog dialog = super.onCreateDialog(id);

		switch (id)
		{
		// Only id 1 is built here; other ids keep the superclass dialog.
		case 1:
			dialog = new SendToContactsDialog(this, contacts);
		}
		return dialog;
	}
	
}
