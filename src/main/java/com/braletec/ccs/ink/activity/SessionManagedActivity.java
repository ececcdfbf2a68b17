/*
 * Base activity that enforces the session timeout around the lifecycle and adds shared helpers.
 * The TimeOut timer is started in onPause and cancelled in onCreate and onResume. Before
 * cancelling, onResume calls checkShutdown, which compares the application's stored timeout with
 * the current time; once it has passed, one alert clears the application state and returns to
 * LoginActivity. The class also offers header navigation to the home dashboard, and grants or
 * revokes URI permissions for the apps that can handle an intent.
 */
package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.service.TimeOut;

import java.util.Calendar;
import java.util.List;

public class SessionManagedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeOut.cancel(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimeOut.start(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs before the timer is cancelled, so a session that expired while the app
        // was in the background is caught on return.
        checkShutdown();
        TimeOut.cancel(this);
    }

    private void checkShutdown() {
    	Calendar currentTime = Calendar.getInstance();
        // The inherited sessionTimeOutFlag is set before the alert is shown, so later resumes do
        // not stack further alerts.
        if (!sessionTimeOutFlag) {
	        if ( ( ChaseInkApplication.getCurrent().getTimeOut() != null ) 
	        		&& ( currentTime.after(ChaseInkApplication.getCurrent().getTimeOut() ) ) ) {
	        	sessionTimeOutFlag = true;
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage(getString(R.string.session_timed_out))
		                .setCancelable(false)
		                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        Intent intent = new Intent(SessionManagedActivity.this, LoginActivity.class);
		                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        // Application state is cleared, then LoginActivity starts with
		                        // activities above it cleared and this activity finishes.
		                        ChaseInkApplication.getCurrent().clearAll(SessionManagedActivity.this);
		                        startActivity(intent);
		                        finish();
		                    }
		                });
		        AlertDialog alert = builder.create();
		        alert.setTitle(getString(R.string.session_timed_out_title));
		        alert.show();
	        }
        }
    }

	public void onJotHomeClick(View view) {
	       Intent intent = new Intent(SessionManagedActivity.this, HomeDashBoardActivity.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
	}

	@Override
	public void onChaseCreate(Bundle savedInstanceState) {
	}
	
	/**
	 * Grants read and write access on the file URI to the package of each activity that resolves
	 * the intent as a default handler, so whichever of them handles the intent can open the file.
	 */
	public void grantDefaultReceiverActivityWritePermissionToSavedFile(Intent intent, Uri fileUri){
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }    	
	}
	
	/**
	 * Removes both grants for this URI from every package in one call.
	 */
	public void revokeDefaultReceiverActivityWritePermissionToSavedFile(Uri fileUri) {
		revokeUriPermission(fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
}
