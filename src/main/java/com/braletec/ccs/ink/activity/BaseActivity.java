package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braletec.android.mobilecorelib.util.BaseApplication;
import com.braletec.android.mobilecorelib.util.ISessionManagementTask;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.tasks.SessionManagementTask;
import com.braletec.ccs.ink.activity.tasks.TaskContext;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.domain.SimpleDialogInfo;
import com.braletec.sig.android.service.IServiceError;
import com.braletec.sig.android.service.SessionKeepAliveService;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a base class for Ink activity classes
 */
public abstract class BaseActivity extends Activity {

    public static final int DIALOG_PLEASE_WAIT = -1;
    public static final int DIALOG_TIMEOUT_WARNING = -2;
    public static final int DIALOG_LOGGING_OFF = -3;
    public static final int DIALOG_TRANSACTION_CANCEL_WARNING = -4;
    /**
     * Intent extra key holding a serialized List of IServiceError. onCreate shows these only on a
     * fresh start, not when the activity is re-created.
     */
    public static final String EXTRA_QUEUED_ERRORS = "queued_errors";
    public static final int FATAL_ERROR_RESULT = 10;
    /**
     * These Bundle keys are written in onSaveInstanceState and read back in onCreate. Error states
     * use separate keys of the form "ERROR_" + view id.
     */
    private static final String SAVED_IS_LOGGING_OUT = "is_logging_out";
    private static final String SAVED_SIMPLE_DIALOGS = "simple_dialogs";
    protected TaskContext taskContext = null;
    /**
     * a list of {@link SimpleDialogInfo} instances to be shown in an error dialog.
     */
    List<SimpleDialogInfo> simpleDialogs = new ArrayList<SimpleDialogInfo>();
    /**
     * isPaused is true from onPause until onResume.
     */
    public boolean isPaused = false;
    /**
     * While isLoggingOut is set, onPause and onResume leave the session management task alone. The
     * flag survives re-creation through the saved bundle.
     */
    public boolean isLoggingOut = false;
    /**
     * Set when the first timeout popup is shown, so later calls to logOut(true) on this activity
     * show no second popup. This class never clears it.
     */
    boolean sessionTimeOutFlag = false;

    /**
     * Sets window features and layout for an activity. Subclasses may override to alter.
     */
    protected void setWindowFeaturesAndLayout() {
        // requestWindowFeature must run before any content is set, which is why onCreate calls
        // this before onChaseCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onPause() {
        // Set before the super call and cleared after super.onResume, so it reads true for the
        // whole time the activity is not in the foreground.
        isPaused = true;
        super.onPause();

        if (!isLoggingOut) {
            // The running session task is interrupted while the activity is paused. onResume
            // starts a fresh one bound to the resumed activity.
            ISessionManagementTask sessionManagementTask = ChaseInkApplication.getCurrent().getSessionManagementTask();
            sessionManagementTask.interrupt();
            BaseApplication.setSessionManagementTask(sessionManagementTask);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;

        if (!isLoggingOut) {
            // A new task, bound to this activity, replaces the one interrupted in onPause.
            SessionManagementTask task = new SessionManagementTask(this);
            task.start();
            ChaseInkApplication.setSessionManagementTask(task);
        }
    }

    /**
     * Search requests are consumed without starting a search.
     */
    @Override
    public boolean onSearchRequested() {
        // Returning true reports the request as handled, so the search key does nothing on these
        // screens.
        return true;
    }

    /**
     * Sets up the task context and window, then restores queued errors, simple dialogs and
     * error states of the activity.
     *
     * @param savedInstanceState from super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview.
        // It is applied only from API 11 on.
        if (Build.VERSION.SDK_INT >= 11)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        // Done before onChaseCreate so subclasses can start tasks against a context already tied
        // to this instance.
        initializeTaskContext();

        // Must restore this state here since this property is needed when an app is being re-created
        if (savedInstanceState != null) {
            isLoggingOut = savedInstanceState.getBoolean(SAVED_IS_LOGGING_OUT, false);
        }

        // Window features are requested here, ahead of onChaseCreate, where subclasses set their
        // content.
        setWindowFeaturesAndLayout();

        onChaseCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Queued errors from the intent are shown only on first creation. The extras are still
        // present after a rotation, but by then the dialogs come back through
        // SAVED_SIMPLE_DIALOGS, because showError adds each one to simpleDialogs.
        boolean showQueuedErrors = savedInstanceState == null;

        if (extras != null && extras.containsKey(EXTRA_QUEUED_ERRORS) && showQueuedErrors) {
            @SuppressWarnings("unchecked")
            List<IServiceError> queuedErrors = (List<IServiceError>) extras.getSerializable(EXTRA_QUEUED_ERRORS);
            showErrors(queuedErrors);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SIMPLE_DIALOGS)) {
            // The restored list replaces the empty one and is shown again. Each entry leaves the
            // list only when its dialog is confirmed or canceled.
            simpleDialogs = (List<SimpleDialogInfo>) savedInstanceState.getSerializable(SAVED_SIMPLE_DIALOGS);

            if (hasSavedSimpleDialogsMessages()) {
                showSimpleDialogs();
            }
        }

        // Error flags are restored after onChaseCreate, so getMainView can return the layout the
        // subclass has set.
        if (savedInstanceState != null) {
            this.loadAllErrors(savedInstanceState);
        }
    }

    private void loadAllErrors(Bundle savedInstanceState) {
        loadErrors(savedInstanceState, getMainView());
    }

    /**
     * Walks the view tree depth-first and flags each TextView whose id was saved under an "ERROR_"
     * key. Views sharing an id, including views with no id (-1), share one key.
     */
    private void loadErrors(Bundle savedInstanceState, ViewGroup mainView) {
        if (mainView != null) {
            for (int i = 0; i < mainView.getChildCount(); i++) {
                View view = mainView.getChildAt(i);
                if (view instanceof TextView) {
                    if (savedInstanceState.containsKey("ERROR_" + view.getId())) {
                        this.flagError((TextView) view);
                    }
                }

                if (view instanceof ViewGroup) {
                    loadErrors(savedInstanceState, (ViewGroup) view);
                }
            }
        }
    }

    private boolean hasSavedSimpleDialogsMessages() {
        return (simpleDialogs != null && !simpleDialogs.isEmpty());
    }

    /**
     * Each saved entry gets its own dialog, so several can stack. A failed show is only logged,
     * and the entry stays in the list.
     */
    private void showSimpleDialogs() {
        if (hasSavedSimpleDialogsMessages()) {
            for (final SimpleDialogInfo info : simpleDialogs) {
                final AlertDialog alertDialog = createErrorDialog(info);

                try {
                    alertDialog.show();
                } catch (Exception e) {
                    JotLog.d("Jot.", "Unable to show dialog." + e);
                }
            }
        }
    }

    /**
     * Both OK and cancel (for example the back key, since the dialog is cancelable) remove the
     * entry from simpleDialogs, so it is neither saved nor shown again after re-creation.
     */
    private AlertDialog createErrorDialog(final SimpleDialogInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage(info.getMessage()).setCancelable(true);

        if (StringUtil.isNotNullOrEmpty(info.getTitle())) {
            builder.setTitle(info.getTitle());
        }

        // When the info asks to finish on dismiss, the activity finishes on either path. This
        // happens before the entry is removed and the hook is called.
        if (info.shouldFinishOnDismiss()) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    finish();
                    BaseActivity.this.simpleDialogs.remove(info);
                    onSimpleDialogDismissed(info.getId());

                }
            });

            // Finish() must be called when the dialog is canceled
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                    finish();
                    BaseActivity.this.simpleDialogs.remove(info);
                    onSimpleDialogDismissed(info.getId());

                }
            });
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    BaseActivity.this.simpleDialogs.remove(info);
                    onSimpleDialogDismissed(info.getId());

                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    BaseActivity.this.simpleDialogs.remove(info);
                    onSimpleDialogDismissed(info.getId());
                }
            });
        }

        return builder.create();
    }

    /**
     * Hook for subclasses. It is called with the info id after the dialog is closed by OK or
     * cancel. The default does nothing.
     */
    protected void onSimpleDialogDismissed(int id) {
    }

    /**
     * Saves error states, pending simple dialogs and the logging-out flag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save all errors for an activity
        saveAllErrorStates(outState);

        // Only a non-empty list is saved. With no key, onCreate keeps the empty list the field
        // starts with.
        if (hasSavedSimpleDialogsMessages()) {
            outState.putSerializable(SAVED_SIMPLE_DIALOGS, (Serializable) simpleDialogs);
        }

        // Saved so a re-created activity keeps skipping session task handling during logout.
        outState.putBoolean(SAVED_IS_LOGGING_OUT, isLoggingOut);


    }

    private void saveAllErrorStates(Bundle outState) {
        if (getMainView() != null) {
            saveErrorStates(outState, getMainView());
        }
    }

    /**
     * Mirrors loadErrors. It stores true under "ERROR_" + id for each TextView in the tree whose
     * error is non-null. The empty string set by flagError counts as non-null.
     */
    private void saveErrorStates(Bundle outState, ViewGroup viewGroup) {
        String errorState;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);

            //If a text view's error is not null, we need to set its error state
            if (childView instanceof TextView) {
                TextView currentTextView = (TextView) childView;

                if (currentTextView.getError() != null) {
                    errorState = "ERROR_" + currentTextView.getId();

                    outState.putBoolean(errorState, true);
                }
            }

            if (childView instanceof ViewGroup) {
                saveErrorStates(outState, (ViewGroup) childView);
            }
        }
    }


    /**
     * Called by Android if an instance of this Activity is being destroyed.
     */
    @Override
    public void onDestroy() {
        killAllRunningTasksIfApplicationIsPermamentlyDestroyingActivity();
        super.onDestroy();
    }

    /**
     * If an Activity is being destroyed, it may either be because:
     * 1) The activity is being killed because it is no longer necessary
     * 2) The app is rotating.
     *
     * Therefore, if the activity is finishing (i.e. #1 is occuring), we kill all running tasks.
     */

    private void killAllRunningTasksIfApplicationIsPermamentlyDestroyingActivity() {
        // isFinishing separates a real close from a configuration change. In the latter case the
        // tasks live on in the retained task context.
        if (this.isFinishing()) {
            JotLog.d("Application is telling %s to permanently close.", this.getClass().getName());
            taskContext.terminateAll();
        }
    }

    /**
     * Keeps the task context across configuration changes.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The context is detached from this instance before it is handed to the next one, which
        // reattaches it in initializeTaskContext.
        taskContext.disassociateWithActivity();
        return taskContext;
    }

    private void initializeTaskContext() {
        // See if we have a Task Context from a prior instance
        taskContext = (TaskContext) getLastNonConfigurationInstance();

        // Null on first start, or when no context was retained from a previous instance.
        if (taskContext == null) {
            taskContext = new TaskContext();
        }

        taskContext.associateWithActivity(this);
    }

    /**
     * The main view of an activity
     *
     * @return Returns the main view
     */
    public ViewGroup getMainView() {
        // Subclasses return their root layout to have TextView error flags saved and restored.
        // Returning null skips both steps.
        return null;
    }

    @Override
    public void setTitle(int resourceId) {
        //Titles are not shown, so nothing is retrieved from the resources
    }

    /**
     * No options menu is shown.
     *
     * @param menu
     * @return false
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Derived classes must override
     *
     * @param savedInstanceState
     */
    public abstract void onChaseCreate(Bundle savedInstanceState);

    /**
     * Obtain the current Session stored in the application.
     *
     * @return the current Session stored in the application
     */
    public Session getSession() {
        return ChaseInkApplication.getCurrent().getSession();
    }

    /**
     * Displays a modal "Please wait..." dialog
     */
    public void showPleaseWait() {
        showDialog(DIALOG_PLEASE_WAIT);
    }

    /**
     * Removes the modal "Please wait..." dialog.
     */
    public void removePleaseWait() {
        removeDialog(DIALOG_PLEASE_WAIT);
    }

    /**
     * Displays formatted error to an edit text field.
     *
     * @param textView TextView to flag with error.
     */
    public void flagError(TextView textView) {
        // An empty message still sets a non-null error, which is what saveErrorStates checks for.
        textView.setError("");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids not handled below keep whatever super returns.
        Dialog dialog = super.onCreateDialog(id);

        if (id == DIALOG_PLEASE_WAIT) {
            // The search key is consumed here as in the activity. The dialog is not cancelable, so
            // it stays up until removePleaseWait removes it.
            dialog = new ProgressDialog(this) {

                @Override
                public boolean onSearchRequested() {
                    return true;
                }

            };
            ((ProgressDialog) dialog).setMessage(ChaseInkApplication
                    .getPropertyValue("please_wait_message"));
            ((ProgressDialog) dialog).setIndeterminate(true);
            ((ProgressDialog) dialog).setCancelable(false);

        } else if (id == DIALOG_LOGGING_OFF) {
            dialog = createLoggingOffDialog(this);

        } else if (id == DIALOG_TRANSACTION_CANCEL_WARNING) {
            dialog = null;

        } else if (id == DIALOG_TIMEOUT_WARNING) {
            // Not cancelable, so the user must choose OK to keep the session or Log Off.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your banking session will expire in approximately one minute")
                    .setTitle("Session Timeout")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            // OK restarts the local timeout counter and sends a keep-alive
                            // request, but only when both the application and its session task are
                            // present.
                            if (ChaseInkApplication.getCurrent() != null && ChaseInkApplication.getCurrent().getSessionManagementTask() != null) {
                                ChaseInkApplication.getCurrent().getSessionManagementTask().restartTimeoutCounter();
                                SessionKeepAliveService keepAliveService = new SessionKeepAliveService(getApplicationContext(), ChaseInkApplication.getCurrent());
                                keepAliveService.sendRequest();
                            }

                        }
                    })
                    .setNegativeButton("Log Off",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                    logOut();
                                }
                            });
            dialog = builder.create();
        }

        return dialog;
    }

    public static Dialog createLoggingOffDialog(Context context) {
        // Static so it can be built for any Context. Not cancelable, so it stays up until
        // dismissed in code.
        ProgressDialog näo = new ProgressDialog(context);
        näo.setMessage(ChaseInkApplication.getPropertyValue("logging_off_message"));
        näo.setIndeterminate(true);
        näo.setCancelable(false);

        return näo;
    }

    /**
     * Shows only the first error as a simple dialog.
     *
     * @param requestCode
     * @param errors
     */
    public void showErrors(int requestCode, List<IServiceError> errors) {
        // Only index 0 is shown and the rest of the list is ignored. An empty list shows nothing.
        final int errorsSize = errors.size();
        for (int i = 0; i < errorsSize; i++) {
            IServiceError serviceError = errors.get(i);
            if (i == 0) {
                showError(requestCode, serviceError);
            }
        }
    }


    /**
     * all in form page errors should be shown as simple dialogs
     *
     * @param errors
     */
    public void showErrors(List<IServiceError> errors) {
        // Unlike the overload above, every error gets its own dialog. A null list is skipped, and
        // a failure on one error does not stop the rest.
        if (errors != null) {
            for (IServiceError serviceError : errors) {
                try {
                    showError(serviceError);
                } catch (Exception e) {
                    JotLog.d("JOT", "Couldn't show dialog." + e);
                }
            }
        }
    }

    /**
     * Records a simple modal dialog and displays it at once.
     *
     * @param info
     */
    private void showSimpleDialog(SimpleDialogInfo info) {
        // Added before showing, so the entry is still saved if show fails or the activity is
        // re-created while the dialog is up.
        simpleDialogs.add(info);

        final AlertDialog alertDialog = createErrorDialog(info);

        try {
            alertDialog.show();
        } catch (Exception e) {
            JotLog.d("JOT", "Unable to show dialog." + e);
        }
    }


    /**
     * Shows an error message only.
     *
     * @param messageId
     */
    public void showError(int messageId) {
        String message = getResources().getString(messageId);
        showError(message);
    }

    /**
     * Shows an error message only.
     *
     * @param titleId
     * @param messageId
     */
    public void showError(int titleId, int messageId) {
        // -9999 is the request code used whenever the caller gives none, here and in
        // showError(IServiceError).
        showError(-9999, titleId, messageId);
    }

    /**
     * Shows an error message only.
     *
     * @param requestCode
     * @param titleId
     * @param messageId
     */
    public void showError(int requestCode, int titleId, int messageId) {
        Resources resources = getResources();
        String title = resources.getString(titleId);
        String message = resources.getString(messageId);
        showError(requestCode, title, message);
    }

    /**
     * Shows an error message only.
     *
     * @param requestCode
     * @param title
     * @param message
     */
    private void showError(int requestCode, String title, String message) {
        showSimpleDialog(new SimpleDialogInfo(requestCode, title, message));
    }

    public void showError(IServiceError error) {
        showError(-9999, error);
    }

    public void showError(int requestCode, IServiceError error) {
        showError(requestCode, error.getMessage());
    }

    /**
     * Shows an error message only.
     *
     * @param requestCode
     * @param message
     */
    public void showError(int requestCode, String message) {
        showSimpleDialog(new SimpleDialogInfo(requestCode, message));
    }

    /**
     * Shows an error message only.
     *
     * @param message
     */
    public void showError(String message) {
        showSimpleDialog(new SimpleDialogInfo(message));
    }

    public void logOut() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clear the activities above the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Remove Application states
        ChaseInkApplication.getCurrent().clearAll(this);

        // The running session task is interrupted before the login screen is started.
        ChaseInkApplication.getCurrent().getSessionManagementTask().interrupt();

        // Start a brand new Activity
        startActivity(intent);
        // finish() also covers the case where no LoginActivity is in the back stack, in which
        // CLEAR_TOP removes nothing.
        finish();
    }

    // Overloads logOut() so that a session time out shows a popup with an OK button only.
    public void logOut(boolean timeOut) {

        if (timeOut) {
            // Repeated timeout calls show the popup only once per activity instance.
            if (!sessionTimeOutFlag) {
                sessionTimeOutFlag = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(2131230773))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // OK is the only way out of this popup. It clears application state
                            // and opens the login screen.
                            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                                // Clear the activities above the login screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // Remove Application states
                                ChaseInkApplication.getCurrent().clearAll(BaseActivity.this);
                                // The running session task is interrupted before the login screen is started.
                                ChaseInkApplication.getCurrent().getSessionManagementTask().interrupt();
                                // Start a brand new Activity
                                startActivity(intent);
                                // finish() also covers the case where no LoginActivity is in the back stack.
                                finish();
                            }
                        });
                AlertDialog alertTimedOut = builder.create();
                alertTimedOut.setTitle(getString(2131230772));
                alertTimedOut.show();
            }
        } else {
            this.logOut();
        }
    }

    public void checkForForcedUpgradeNecessity(String applicationVersion) {
        ForcedUpgradeHelper forcedUpgradeHelper = new ForcedUpgradeHelper(this, applicationVersion);
        forcedUpgradeHelper.forcedUpgradeServiceCall();
    }
}
