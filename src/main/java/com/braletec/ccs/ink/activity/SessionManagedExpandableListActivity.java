/*
 * Expandable-list counterpart of SessionManagedActivity with the same timeout handling. TimeOut is
 * started in onPause and cancelled in onCreate and onResume. In onResume, checkShutdown first
 * shows the session-expired alert if the application's timeout has passed.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.service.TimeOut;

import java.util.Calendar;

public class SessionManagedExpandableListActivity extends ExpandableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 11 and later the window is marked secure, which keeps its content out of
        // screenshots and off non-secure displays.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        TimeOut.cancel(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimeOut.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkShutdown();
        TimeOut.cancel(this);
    }

    private void checkShutdown() {
    	Calendar currentTime = Calendar.getInstance();
        // There is no guard flag here, so each resume after expiry shows another alert.
        if ( ( ChaseInkApplication.getCurrent().getTimeOut() != null ) 
        		&& ( currentTime.after(ChaseInkApplication.getCurrent().getTimeOut() ) ) ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(getString(R.string.session_timed_out))
	                .setCancelable(false)
	                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        Intent intent = new Intent(SessionManagedExpandableListActivity.this, LoginActivity.class);
	                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        // OK clears the application state, opens LoginActivity with activities
	                        // above it cleared and finishes this screen.
	                        ChaseInkApplication.getCurrent().clearAll(SessionManagedExpandableListActivity.this);
	                        startActivity(intent);
	                        finish();
	                    }
	                });
	        AlertDialog alert = builder.create();
	        alert.setTitle(getString(R.string.session_timed_out_title));
	        alert.show();
        }
    }

	/**
	 * Header handler that returns to the home dashboard, clearing activities above an existing
	 * instance.
	 */
	public void onJotHomeClick(View view) {
	       Intent intent = new Intent(SessionManagedExpandableListActivity.this, HomeDashBoardActivity.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the back press on the application after the default handling has run.
		ChaseInkApplication.getCurrent().setFromBackPressed(true);
	}
	
}
