/*
 * Checks whether the installed app version may still be used, then either holds the user on a
 * force-upgrade dialog or reopens the activity that asked for the check. onCreate reads three
 * extras: the layout to show, whether the upgrade service call was already made, and the caller's
 * class name. If the call was not made, the activity starts ForcedUpgradeCheckTask with itself as
 * listener and context. Otherwise it rebuilds the response from the extras: flow code 4 shows the
 * force-upgrade dialog, and any other code relaunches the caller and finishes. The fields proceed
 * and flowCode are shared state, written by this flow, by the listener setters and by the dialog
 * button callbacks.
 */
package com.braletec.ccs.ink.upgrade.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.braletec.ccs.ink.activity.ForcedUpgradeHelper;
import com.braletec.ccs.ink.activity.LoginActivity;
import com.braletec.ccs.ink.activity.tasks.ForcedUpgradeCheckTask;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.upgrade.action.ForceUpgradeDialogFragment;
import com.braletec.ccs.ink.upgrade.action.ForceUpgradeDialogListener;
import com.braletec.ccs.ink.upgrade.action.InformationalUpgradeDialogFragment;
import com.braletec.ccs.ink.upgrade.action.MaintenanceUpgradeDialogFragment;

/**
 * 
 * Checks the app's upgrade state before handing control back to the activity that requested the check. Currently
 * only makes sure the current version is allowed to be used.
 * 
 */
public class AppUpgradeInfoCheckerFragmentActivity extends FragmentActivity
        implements ForceUpgradeDialogListener, GenConst {
    /**
     * Whether the user may continue. It is set false for flow code 4 or a negative dialog click,
     * true when the caller is relaunched or on a positive click, and the listener can also set it
     * through setCanProceed.
     */
    private boolean proceed;
    /**
     * Numeric outcome of the check. checkForUpgradeInfo sets it to 1, findExactFlowCode derives it
     * from a response, setFlowCode lets the listener overwrite it, and the deprecated design
     * switches on it.
     */
    private int flowCode;
    /**
     * Fully qualified class name taken from the intent; launchBackNormalFlowCheckerActivity loads
     * it with Class.forName to reopen that activity.
     */
    private String activityCheckingForUpgradeClassName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Intent fin = getIntent();
	// The caller can pass the layout id, with a built-in fallback when the extra is absent;
	// setContentView needs it to name a layout resource.
	int contentViewId = fin.getIntExtra("ORIGINATING_CHECK_FORCED_UPGRADE_LAYOUT", 2130903059);
	// False, which is also the value when the extra is absent, means no service call has been made
	// yet, so this activity runs the check itself.
	boolean hasMadeCall = fin.getBooleanExtra("MADE_UPGRADE_CHECK_SERVICE_CALL", false);
	activityCheckingForUpgradeClassName = fin.getStringExtra("ACTIVITY_CHECKING_UPGRADE_CLASS_NAME");
	this.setContentView(contentViewId);

	if (!hasMadeCall) {
	    proceed = checkForUpgradeInfo(this, activityCheckingForUpgradeClassName);
	} else {

	    // The caller already made the service call and passed the result as extras, so the message
	    // is rebuilt from them instead of calling again.
	    ForcedUpgradeResponseMessage msg = messageInfoFromIntent(fin);
	    proceedAccordingToLatestForcedUpgradeDesign(msg);
	}
	Log.i("FORCE_UPGRADE", "Can Proceed: " + proceed);
	Log.i("FORCE_UPGRADE", "Flow Code: " + flowCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean shouldContinue = true;
	// Back is intercepted only while the fragment manager has back stack entries: the top entry is
	// popped and the user is sent to login. Any other key, and back with an empty stack, gets the
	// default handling.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && this.getSupportFragmentManager().getBackStackEntryCount() != 0) {
	    this.getSupportFragmentManager().popBackStack();
	    redirectToLoginActivity();
	    shouldContinue = false;
	} else {
	    shouldContinue = super.onKeyDown(keyCode, event);
	}
	return shouldContinue;
    }

    public void redirectToLoginActivity() {
	Intent goToLoginPage = new Intent(this, LoginActivity.class);
	// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is brought forward, the
	// activities above it are closed, and it receives the intent in onNewIntent instead of being
	// recreated.
	goToLoginPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
	        | Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(goToLoginPage);
    }

    public ForcedUpgradeResponseMessage messageInfoFromIntent(Intent fin) {
	// Missing extras fall back to code 1 and a default text, so a message object is returned even
	// when the intent has neither extra.
	int messageCode = fin.getIntExtra("UPGRADE_CHECK_MESSAGE_CODE", 1);
	String serviceMessage = fin.getStringExtra("UPGRADE_CHECK_MESSAGE_TEXT");
	if (serviceMessage == null) {
	    serviceMessage = "A new version of Jot is now available. In order to continue using Jot, please download the latest version.";
	}
	ForcedUpgradeResponseMessage msg = new ForcedUpgradeResponseMessage(messageCode, serviceMessage);
	return msg;
    }

    public boolean checkForUpgradeInfo(final AppUpgradeInfoCheckerFragmentActivity listener,
	    String activityCheckingForUpgradeClassName) {
	// flowCode is reset to 1 before the task starts; the task can change it later through
	// setFlowCode and setCanProceed. The returned value is proceed as it stands once execute
	// returns.
	flowCode = 1;
	// This activity is passed as the listener and as each of the three Context arguments.
	new ForcedUpgradeCheckTask(listener, activityCheckingForUpgradeClassName)
	        .execute(new Context[] { listener, listener, listener });
	return proceed;
    }

    public void proceedAccordingToLatestForcedUpgradeDesign(ForcedUpgradeResponseMessage response) {
	// Example: a message code of 4 gives flow code 4, which keeps the user here on the
	// force-upgrade dialog. A code of 2 or 3 falls to default and, unlike the deprecated design,
	// shows no dialog.
	flowCode = findExactFlowCode(response);
	// only the most urgent updates will notify the user at all
	switch (flowCode) {
	    case 4:
	        proceed = false;
		showForceUpgradeDialog(response);
		break;
	    default:
	        launchBackNormalFlowCheckerActivity();
		// finish runs after the relaunch attempt even if the class lookup failed, so the checker
		// closes either way.
		finish();	        
		break;
	}
    }

    /**
     * In normal flow within this activity we allow the activity to check for update, launch back to the normal flow
     * activity, then have it either update, or not. In the case a user presses back we go back to login.
     */
    public void launchBackNormalFlowCheckerActivity() {
        // proceed is set true before the lookup, so it stays true even when the class cannot be
        // found and nothing is started.
        proceed = true;
        try {
            Class<?> classOfNormalFlowCheckerActivity = Class.forName(activityCheckingForUpgradeClassName);
            Intent resumptionOfNormalFlowActivity = new Intent(this, classOfNormalFlowCheckerActivity);
            // The flag tells the reopened activity the check is done, and CLEAR_TOP closes any
            // activities above an existing instance of it in the task.
            resumptionOfNormalFlowActivity.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
            resumptionOfNormalFlowActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent sourceIntent = getIntent();
            // Push notification and contacts extras from the intent that opened this checker are
            // copied onto the new intent, so the caller gets them back.
            ForcedUpgradeHelper.carryPushNotificationDataAround(sourceIntent, resumptionOfNormalFlowActivity);
            ForcedUpgradeHelper.carryContactsDataAround(sourceIntent, resumptionOfNormalFlowActivity);
            startActivity(resumptionOfNormalFlowActivity);
        } catch (ClassNotFoundException e) {
            String classNotDeterminedErrorMessage = e.getMessage();
            Log.e("AppUpgradeInfoCheckerFragmentActivity", classNotDeterminedErrorMessage);
        }

    }

    @Deprecated
    public boolean proceedAccordingToInitialForcedUpgradeDesign(ForcedUpgradeResponseMessage response) {

	// Switches on the field flowCode, not on the response's code, so flowCode must be set first.
	// Codes -1, 1 and unknown values return to login with proceed true; 2 is informational, 3 is
	// maintenance and 4 is forced. The method always returns true.
	switch (flowCode) {
	    case -1:
	    case 1:
	        proceed = true;
	        backToLoginFromForceUpgradeCheck(proceed, flowCode, AppUpgradeInfoCheckerFragmentActivity.this,
		        AppUpgradeInfoCheckerFragmentActivity.this);
		break;
	    case 2:
	        showInformationalUpgradeDialog(response);
		break;
	    case 4:
	        showForceUpgradeDialog(response);
		break;
	    case 3:
	        showMaintenanceUpgradeDialog(response);
		break;
	    default:
	        proceed = true;
	        backToLoginFromForceUpgradeCheck(proceed, flowCode, AppUpgradeInfoCheckerFragmentActivity.this,
		        AppUpgradeInfoCheckerFragmentActivity.this);
		break;
	}
	return true;
    }


    public int findExactFlowCode(ForcedUpgradeResponseMessage msg) {
	if (msg == null) {
	    // A null message is treated as flow code 1.
	    return 1;
	}
        // The message code is turned into text, parsed as a double and truncated. For example, a
        // code of 4 becomes "4", then 4.0, then 4.
        Double exactCodeNeeded = Double.parseDouble("" + msg.getMessageCode());
	return exactCodeNeeded.intValue();	
    }

    public JotService findDecentJotService() {
	JotService service;
	Intent fin = getIntent();
	Bundle extras = fin.getExtras();
	// The code is -3 when the intent carries no extras at all and 0 when extras exist without the
	// key; the factory picks the service from this code.
	int serviceCode = extras == null ? -3 : extras.getInt("USE_JOT_SERVICE_CODE", 0);
	service = JotServiceFactory.getDecentService(serviceCode);
	return service;
    }

    private void backToLoginFromForceUpgradeCheck(boolean proceed, int flowCode,
            ForceUpgradeDialogListener forceUpgradeListener, FragmentActivity currentContext) {
	GenUtil.backToLoginFromForceUpgradeCheck(proceed, flowCode, forceUpgradeListener,
	        currentContext);

    }

    public void showInformationalUpgradeDialog(ForcedUpgradeResponseMessage response) {
	Bundle args = new Bundle();
	// Each dialog receives the raw message code under flowCode and the message text; the tag
	// passed to show names the fragment in the fragment manager.
	args.putInt("flowCode", response.getMessageCode());
	args.putString("message", response.getMessageText());
	DialogFragment informationalUpgradeDialog = new InformationalUpgradeDialogFragment(args);
	informationalUpgradeDialog.show(this.getSupportFragmentManager(),
	        "InformationalUpgradeDialogFragment");

    }

    public void showMaintenanceUpgradeDialog(ForcedUpgradeResponseMessage response) {
	Bundle args = new Bundle();
	args.putInt("flowCode", response.getMessageCode());
	args.putString("message", response.getMessageText());
	DialogFragment maintenanceUpgradeDialog = new MaintenanceUpgradeDialogFragment(args);
	maintenanceUpgradeDialog.show(this.getSupportFragmentManager(), "MaintenanceUpgradeDialogFragment");
    }

    public void showForceUpgradeDialog(ForcedUpgradeResponseMessage response) {
	Bundle args = new Bundle();
	args.putInt("flowCode", response.getMessageCode());
	args.putString("message", response.getMessageText());
	// upgradeUrl holds a store link prefix, and no package id is appended here.
	args.putString("upgradeUrl", "market://details?id=");
	DialogFragment forceUpgradeDialog = new ForceUpgradeDialogFragment(args);
	forceUpgradeDialog.show(this.getSupportFragmentManager(), "ForceUpgradeDialogFragment");

    }

    @Override
    public void setFlowCode(int flowCode) {
	this.flowCode = flowCode;
    }

    @Override
    public void setCanProceed(boolean proceed) {
	this.setProceed(proceed);
    }

    public int getFlowCode() {
	return flowCode;
    }

    public boolean isProceed() {
        return proceed;
    }

    public void setProceed(boolean proceed) {
        this.proceed = proceed;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
	proceed = true;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        proceed = false;
    }

    public void onSaveUsernameCicked(View v) {
    }

    public void onLoginClick(View v) {
    }

    public void login(View v) {
    }

    public void softClose(View v) {
    }

}
