package com.braletec.ccs.ink.activity.tasks;

import android.app.Activity;
import android.content.Context;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.sig.android.domain.Authentication;
import com.braletec.sig.android.service.GenericResponse;
import com.braletec.sig.android.service.LogOutService;

/**
 * Task to do the async logout.
 */
public class LogoutTask extends PleaseWaitTask<BaseActivity, String, Void, GenericResponse> {

	private Activity activity;

	/** The authentication to log off, taken when the task is made, before the local logout drops it. */
	private Authentication authentication = ChaseInkApplication.getCurrent().getSession().getAuthentication();

	public LogoutTask(Context context) {

		try {
			// This calls the overload below, which sets only this class's field and leaves
			// ActivityTask's activity as it was. A context that isn't an Activity fails the cast,
			// and the field stays null.
			setActivity((Activity) context);
		} catch (Throwable e) {
			JotLog.e("LogoutTask", e.getMessage());
		}

	}

	@Override
	public GenericResponse doInBackground(String... urls) {

		ChaseInkApplication.getCurrent().getSession().setAuthentication(authentication);
		LogOutService logOutService = new LogOutService(ChaseInkApplication.getCurrent().getApplicationContext(),
				ChaseInkApplication.getCurrent());
		logOutService.logOut();

		// The service result is not checked, and the local logout always follows it.
		clientLocalLogout(null);

		return null;
	}

	public void clientLocalLogout(GenericResponse response) {

		// The local session is cleared before the activity is finished.
		ChaseInkApplication.getCurrent().locallyLogout();
		try {
			if (activity != null) {
				activity.finish();
			}

		} catch (Throwable t) {
			JotLog.e("LogoutTask", t.getMessage());
		}

	}

	/**
	 * @param activity
	 *            the activity to finish after the logout
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
