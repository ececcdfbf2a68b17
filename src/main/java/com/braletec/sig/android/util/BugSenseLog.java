/*
 * Forwards crash-reporting calls to static BugSenseStarter methods: startSession initializes a
 * session and then sets its log lines for the given tag, endSession closes it, and log passes a
 * message with the exception's message and object, or with null when no exception is given.
 */
package com.braletec.sig.android.util;

import android.content.Context;

import unnamed.BugSenseStarter;

public class BugSenseLog
{
	private BugSenseLog()
	{

	}

	public static void startSession(Context applicationContext, String apiKey, int tag)
	{
		BugSenseStarter.initAndStartSession(applicationContext, apiKey);
		BugSenseStarter.setLogLines(tag, "Chase:D");
	}

	public static void endSession(Context applicationContext)
	{
		BugSenseStarter.endSession(applicationContext);
	}

	public static void setUserId(String userId)
	{
		BugSenseStarter.setUserId(userId);
	}

	public static void log(String message, Exception exception)
	{
		if (exception == null)
		{
			BugSenseStarter.log(message, null);
		}
		else
		{
			BugSenseStarter.log(message, exception.getMessage(), exception);
		}
	}
}
