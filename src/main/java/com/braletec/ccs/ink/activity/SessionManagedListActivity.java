package com.braletec.ccs.ink.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.service.TimeOut;

import java.util.Calendar;
import java.util.List;

/**
 * Base list screen that ties the session timeout to the lifecycle. The timer runs only while the
 * screen is paused, and a session found expired on resume sends the user to login.
 */
public class SessionManagedListActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent screenshots of this screen.
        if(Build.VERSION.SDK_INT >= 11) {
          // FLAG_SECURE exists only from API 11 onward, so older devices skip this step.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
              WindowManager.LayoutParams.FLAG_SECURE);
        }

        TimeOut.cancel(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// The inactivity timer starts when the screen leaves the foreground. Both onCreate and
		// onResume cancel it.
		TimeOut.start(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored timeout is checked before the timer is cancelled.
		checkShutdown();
		TimeOut.cancel(this);
	}

  	private void checkShutdown() {
   		Calendar currentTime = Calendar.getInstance();
   		// A null timeout means no deadline is set and nothing is shown. The dialog cannot be
   		// cancelled, so OK is the only way out.
   		if(ChaseInkApplication.getCurrent().getTimeOut() != null &&
   		        currentTime.after(ChaseInkApplication.getCurrent().getTimeOut())) {
   		    AlertDialog.Builder builder = new AlertDialog.Builder(this);

   		    builder.setMessage(getString(2131230773))
   		        .setCancelable(false)
    		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  Intent intent = new Intent(SessionManagedListActivity.this, LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  // Session data is cleared before login starts. CLEAR_TOP drops any screens
                  // stacked above an existing LoginActivity.
                  ChaseInkApplication.getCurrent().clearAll(SessionManagedListActivity.this);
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
		// CLEAR_TOP reuses an existing dashboard and closes the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
    public void onBackPressed() {
        super.onBackPressed();

        // Record that the user navigated back.
        ChaseInkApplication.getCurrent().setFromBackPressed(true);
    }

	/**
	 * Runs the forced upgrade check for the given page.
	 *
	 * @param source Page from which this utility was called
	 */
	public void checkForForcedUpgradeNecessity(final String source) {
		final ForcedUpgradeHelper fuh = new ForcedUpgradeHelper(this, source);
		fuh.forcedUpgradeServiceCall();
	}

	/**
	 * Grants read and write permission on the local uri to every default activity that can
	 * handle the intent.
	 *
	 * @param intent An intent used to determine the pool of default receiving apps to grant the
	 * permission to
	 * @param localUri uri of file to share
	 */
  public void grantDefaultReceiverActivityWritePermissionToSavedFile(Intent intent, Uri localUri) {
    // Only activities matching MATCH_DEFAULT_ONLY are considered. An empty result grants nothing.
    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
        intent, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo resolveInfo : resInfoList) {
      String packageName = resolveInfo.activityInfo.packageName;
      grantUriPermission(packageName, localUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
          Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  /**
   * Revokes the read and write permission on the local uri.
   */
  public void revokeDefaultReceiverActivityWritePermissionToSavedFile(Uri localUri) {
    // Revokes both permissions on the uri from every package that holds them, not just one.
    revokeUriPermission(localUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
        Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }
}
