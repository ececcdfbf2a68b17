package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.ChaseInkApplication;

/**
 * This class is used to delegate the logic of UI threading to the inner task
 * class only and leave the data loading to delegate class: runInBackground
 * calls loadData of the delegate (delegateTaskActivity), and runOnPostExecute
 * updates the delegate with the data through updateUI.
 */
public class BasicTimedTask extends ProgressTimedTask<Void, Void, Void> {

	private DelegateTaskActivity<Void, Void> delegateTaskActivity;

	/**
	 * @param delegateTaskActivity
	 *            the delegate that loads the data and updates the UI
	 */
	public BasicTimedTask(DelegateTaskActivity<Void, Void> delegateTaskActivity) {
		this.delegateTaskActivity = delegateTaskActivity;
	}

	/**
	 * 
	 * Task will run in background only if canProceed() is true
	 * 
	 */
	@Override
	protected Void runInBackground(Void... params) {
		// Login can end while the task runs, so the check is made here and again before updateUI.
		// If the check fails, loadData is skipped and the result is null.
		return (canProceed()) ? delegateTaskActivity.loadData(params) : null;
	}

	/**
	 * 
	 * Updates the view with the new information if the task can proceed.
	 * 
	 */
	@Override
	protected void runOnPostExecute(Void result) {
		if (canProceed()) {
			delegateTaskActivity.updateUI(result);
		}
	}

	/*
	 * Method to decide if task can proceed to proceed it should be either from
	 * push notification or customer should be logged in
	 */
	private boolean canProceed() {
		// A task started from a push notification skips the login check. Any other task needs a
		// current application, a logged-in account and a session.
		boolean canProceed = true;
		if (!isFromPushNotification()) {
			final ChaseInkApplication application = ChaseInkApplication.getCurrent();
			if (application == null) {
				canProceed = false;
			} else if (application.getLoggedInAccount() == null || application.getSession() == null) {
				canProceed = false;
			}
		}
		return canProceed;
	}

}
