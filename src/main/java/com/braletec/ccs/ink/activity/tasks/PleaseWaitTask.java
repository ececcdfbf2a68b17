package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.activity.BaseActivity;

public abstract class PleaseWaitTask<ActivityType extends BaseActivity, Params, Progress, Result> extends
		ActivityTask<ActivityType, Params, Progress, Result> {

	/**
	 * When you cancel your task remove your activity's please wait.
	 * 
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		final ActivityType activity = getActivity();
		if (activity != null) {
			activity.removePleaseWait();
		}
	}

	/**
	 * Whenever you're done, be sure to remove your activity's please wait.
	 * 
	 * @see ActivityTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public final void onPostExecute(Result result) {
		// This method is final and runs before super, so the please-wait is removed even when
		// ActivityTask stops or defers delivery. Each deferred retry re-enters here and removes it
		// again.
		final ActivityType activity = getActivity();
		if (activity != null) {
			activity.removePleaseWait();
		}
		super.onPostExecute(result);
	}

	/**
	 * Before the task starts, show your activity's please wait.
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	public void onPreExecute() {
		final ActivityType activity = getActivity();
		if (activity != null) {
			activity.showPleaseWait();
		}
	}

}
