package com.braletec.sig.android.util;

import android.content.Context;

import unnamed.c;

public class BugSenseLog
{
	private BugSenseLog()
	{

	}

	public static void startSession(Context applicationContext, String apiKey, int tag)
	{
		c.a(applicationContext, apiKey);
		c.a(tag, "Chase:D");
	}

	public static void endSession(Context applicationContext)
	{
		c.b(applicationContext);
	}

	public static void setUserId(String userId)
	{
		c.a(userId);
	}

	/**
	 * With a null exception only the message is passed on, with a null second argument. Otherwise
	 * the exception and its own message go with it.
	 */
	public static void log(String message, Exception exception)
	{
		if (exception == null)
		{
			c.a(message, (String) null);
		}
		else
		{
			c.a(message, exception.getMessage(), exception);
		}
	}
}
