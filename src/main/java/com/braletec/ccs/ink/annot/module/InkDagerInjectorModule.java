/*
 * Supplies a new GcmBroadcastReceiver and a new GcmMessaging on every call, and the two methods
 * share no state.
 */
package com.braletec.ccs.ink.annot.module;

import com.braletec.google.android.gcm.GcmBroadcastReceiver;
import com.braletec.google.android.gcm.GcmMessaging;

public class InkDagerInjectorModule
{
	GcmBroadcastReceiver provideGcmBroadcastReceiver()
	{
		return new GcmBroadcastReceiver();
	}

	GcmMessaging provideGcmMessaging()
	{
		return new GcmMessaging();
	}

}
