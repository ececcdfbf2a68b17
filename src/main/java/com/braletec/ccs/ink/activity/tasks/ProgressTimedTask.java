package com.braletec.ccs.ink.activity.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * AsyncTask that reports its progress through a ProgressDialog or a progress
 * bar view. Register them this way: progressTimedTask.setDialog(progressDialog);
 * progressTimedTask.setProgressBar(progressBar);
 * To trigger the ProgressDialog call: progressTimedTask.showProgressDialog();
 * or for a progress bar-> progressTimedTask.showProgressBar();
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class ProgressTimedTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private ProgressDialog dialog;
	private View progressBar;
	private boolean fromPushNotification = false;

	public final void setProgressMessage(String message) {
		if (progressBar != null) {
			// progressBar must contain a TextView with this id, or the cast or setText fails.
			TextView textView = (TextView) progressBar.findViewById(2131165239);
			textView.setText(message);
		}
	}
	
	public boolean isFromPushNotification() {
		return fromPushNotification;
	}

	public void setFromPushNotification(boolean fromPushNotification) {
		this.fromPushNotification = fromPushNotification;
	}

	public void showWarningMessage() {
		// Needs setDialog first, because the toast takes its context from the dialog.
		Toast.makeText(dialog.getContext(), "Sorry but no response from the server, why dont you try again later!",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Cancels the task and dismisses the progress dialog.
	 */
	public final void dismiss() {
		// Cancelling with true may interrupt a running runInBackground. After a cancel, AsyncTask
		// calls onCancelled instead of onPostExecute, so only the dialog is dismissed here.
		cancel(true);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Pass a Result into the runOnPostExecute method, then terminate the spinner
	 * and proceeds. Does not suppress the normal onPostExecute functionality.
	 */
	@Override
	protected final void onPostExecute(Result result) {
		// Subclasses hook in through runOnPostExecute. The result is delivered before the dialog
		// and progress bar are hidden.
		super.onPostExecute(result);
		runOnPostExecute(result);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (progressBar != null) {
			// The inner child is hidden as well as the container.
			final View progressChild = progressBar.findViewById(2131165263);
			if (progressChild != null) {
				progressChild.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Override this method to facilitate a Delegate. This method is called from
	 * the onPostExecute() prior to any other actions occurring.
	 * 
	 */
	protected void runOnPostExecute(Result result) {
	}

	/**
	 * Delegates to runInBackground.
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Result doInBackground(Params... params) {
		// This method is final, so subclasses implement runInBackground instead.
		return runInBackground(params);
	}

	/**
	 * Overide this method to perform any long processes.
	 * 
	 * @param params
	 * @return the results of your background process.
	 */
	protected abstract Result runInBackground(Params... params);

	/**
	 * This allows integration into your Activity's showDialog(DIALOG_CODE) life
	 * cycle.
	 */
	public final void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Spawn the progress dialog registered earlier in the setDialog method.
	 */
	public final void showProgressDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * @param progressBar
	 */
	public final void setProgressBar(View progressBar) {
		this.progressBar = progressBar;
	}

	public final void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
