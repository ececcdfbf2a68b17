package com.braletec.ccs.ink.activity.tasks;

import android.app.Activity;
import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.GenericResponse;
import com.braletec.sig.android.service.LogOutService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Task to do the async logout.
 */
public class LogoutTask extends PleaseWaitTask<BaseActivity, String, Void, GenericResponse> {

	private Activity activity;

	/** The session to log off, taken when the task is made, before the local logout drops it. */
	private final Session session = new Session(ChaseInkApplication.getCurrent().getSession().getAuthentication(), null);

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

		final ChaseInkApplication app = ChaseInkApplication.getCurrent();
		// The service reads the session from the application it is given: this one answers with
		// the session taken above and passes everything else to the application.
		ApplicationInfo appInfo = (ApplicationInfo) Proxy.newProxyInstance(ApplicationInfo.class.getClassLoader(),
				new Class<?>[] { ApplicationInfo.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						return method.getName().equals("getSession") ? session : method.invoke(app, args);
					}
				});
		LogOutService logOutService = new LogOutService(app.getApplicationContext(), appInfo);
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
