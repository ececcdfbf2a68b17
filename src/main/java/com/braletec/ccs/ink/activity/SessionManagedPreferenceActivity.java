/*
 * Base preference screen that ties a session timer to the screen's lifecycle: TimeOut.cancel is
 * called in onCreate and onResume, and TimeOut.start in onPause. On resume, checkShutdown first
 * compares the current time with the timeout stored in ChaseInkApplication. If that time has
 * passed, it shows a dialog that cannot be dismissed, and its OK button clears application state
 * and opens LoginActivity. The class also blocks screenshots from API 11 on, offers a home-button
 * handler and records back navigation in the application.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.service.TimeOut;

import java.util.Calendar;

public class SessionManagedPreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Prevent screenshots of this screen.
        if(Build.VERSION.SDK_INT >= 11) {
          // FLAG_SECURE is given as both value and mask, so only that bit is set and the window's
          // other flags keep their values.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
              WindowManager.LayoutParams.FLAG_SECURE);
        }

        TimeOut.cancel(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Called after super.onPause, so the timer is started each time this screen leaves the
		// foreground.
		TimeOut.start(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The expiry test runs before the pending timeout is cancelled, so a session that ran out
		// while the screen was away is caught on return.
		checkShutdown();
		TimeOut.cancel(this);
	}

  	private void checkShutdown() {
   		Calendar currentTime = Calendar.getInstance();
   		// A null timeout means no expiry is recorded and nothing is shown; with a stored time of
   		// 10:00 and a resume at 10:05, after() is true and the dialog appears.
   		if(ChaseInkApplication.getCurrent().getTimeOut() != null &&
   		        currentTime.after(ChaseInkApplication.getCurrent().getTimeOut())) {
   		    AlertDialog.Builder builder = new AlertDialog.Builder(this);

   		    // Non-cancelable, so the back key cannot close the dialog and OK is the only way
   		    // forward.
   		    builder.setMessage(getString(2131230800))
   		        .setCancelable(false)
    		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  Intent intent = new Intent(SessionManagedPreferenceActivity.this, LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  // Application state is cleared before the login screen starts, and finish() then
                  // removes this screen so it is not left above login.
                  ChaseInkApplication.getCurrent().clearAll(SessionManagedPreferenceActivity.this);
                  startActivity(intent);
                  finish();

              }
      });
   		    AlertDialog alert = builder.create();
   		    alert.setTitle(getString(2131230772));
   		    alert.show();
   		}
	}

	public void onJotHomeClick(View view) {
		Intent intent = new Intent(this, HomeDashBoardActivity.class);
		// CLEAR_TOP returns to an existing dashboard in the task and drops the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
    public void onBackPressed() {
        // Default back handling runs first, then the application-wide flag is set and stays set
        // for later readers.
        super.onBackPressed();

        // Record that the user navigated back.
        ChaseInkApplication.getCurrent().setFromBackPressed(true);
    }

}
