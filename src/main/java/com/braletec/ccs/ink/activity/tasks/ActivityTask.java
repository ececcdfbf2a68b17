package com.braletec.ccs.ink.activity.tasks;

import android.os.AsyncTask;
import android.os.Handler;

import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.jot.util.JotLog;

/**
 * This class is for the scenario where your AsyncTask has a specific Activity
 * you are trying to tell something to when it is completed.
 */
public abstract class ActivityTask<ActivityType extends BaseActivity, Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	/** The activity that this task is currently associated with */
	private ActivityType currentActivity;
	/** Has the JOTApplication told this AsyncTask to stop? */
	private boolean shouldStop;
	/** Additional context data for this task */
	private TaskContext taskContext;

	/** Set the activity associated with this AsyncTask */
	public void setActivity(ActivityType activity) {
		currentActivity = activity;
	}

	/** Get the activity associated with this AsyncTask */
	public ActivityType getActivity() {
		return currentActivity;
	}

	public void setTaskContext(TaskContext taskContext) {
		this.taskContext = taskContext;
	}

	public boolean shouldStop() {
		return shouldStop;
	}

	public void setShouldStop(boolean shouldStop) {
		this.shouldStop = shouldStop;
	}

	public TaskContext getTaskContext() {
		return taskContext;
	}

	public boolean isRunning() {
		return getStatus() == Status.RUNNING;
	}

	protected void onMyPostExecute(Result result) {
	}

	/**
	 * <p>
	 * This method determines if the activity which triggered this AsyncTask is
	 * still "alive". If it is not, it waits until it is "resumed". And executes
	 * the post execute once that is the case.
	 * </p>
	 * 
	 * @param result
	 *            the result of the background execution.
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The stop flag is checked first, so it wins even over a pending retry, and the result is
		// then dropped.
		if (shouldStop()) {
			JotLog.d("JOTApplication has told %s to stop." + shouldStop(), getClass().getName());
		} else if (getActivity() != null && getActivity().isPaused) {
			JotLog.d("JOTTelling %s to wait 1 sec until the activity is in the foreground.", getClass().getName());
			// While the activity is paused, the result is held and retried rather than delivered
			// to a view that isn't showing.
			retryPostExecuteOnceActivityHasAwakened(result);
		} else {
			onMyPostExecute(result);
		}
	}

	/**
	 * <p>
	 * Retries onPostExecute after 1 second. After 300 retries the task gives
	 * up and nothing more happens.
	 * </p>
	 */
	private void retryPostExecuteOnceActivityHasAwakened(final Result result) {
		// secondsWaited is never reset, so the limit counts every retry over the task's life.
		// Because the check uses >, the 301st call gives up and the result is never delivered.
		secondsWaited++;// increase the counter by one.
		if (secondsWaited > 300) {
			/*
			 * If we've waited here for 5 minutes, and the activity hasn't
			 * resumed, then just assume it is never coming back and kill
			 * ourselves.
			 */
			/* Doing nothing */
		} else {
			// new Handler() binds to the calling thread's Looper. onPostExecute runs on the UI
			// thread, so the retry does too.
			Handler doNothingWhilePausedHandler = new Handler();
			Runnable waitUntilActivityIsResumed = new Runnable() {
				public void run() {
					// This re-enters the overriding onPostExecute, so subclass steps run again on
					// each retry.
					onPostExecute(result);
				}
			};
			doNothingWhilePausedHandler.postDelayed(waitUntilActivityIsResumed, 1000L);
		}
	}

	/** The seconds we've waited */
	private int secondsWaited = 0;
}
