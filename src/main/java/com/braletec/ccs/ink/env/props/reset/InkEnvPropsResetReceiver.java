/*
 * Replaces the application's properties when it receives the ENV_RESET_ACTION broadcast. It takes
 * the new values from a serializable extra, passes them through GenUtil.reloadApplicationConfig
 * and installs the result with ChaseInkApplication.setInkAppProperties.
 */
package com.braletec.ccs.ink.env.props.reset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.util.GenUtil;

import java.util.Properties;

/**
 * Resets the Ink App Env Properties with the env. properties sent in the intent
 * as <code>BroadCastedInkEnvProperties</code>.
 * Reset made to <code>Properties</code> in <code>ChaseInkApplication</code>.
 */

public class InkEnvPropsResetReceiver extends BroadcastReceiver
{
	private static final String ENV_RESET_ACTION = "com.braletec.ccs.ink.env.props.reset.ENV_RESET";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action != null && action.equals(ENV_RESET_ACTION))
		{
			try
			{
				// The extra key, spelled as written here, must match the sender's. A missing extra
				// yields null and falls back to empty properties, while any cast or reload failure
				// is swallowed and leaves the old properties in place.
				BroadCastedInkEnvProperties props = (BroadCastedInkEnvProperties) intent.getSerializableExtra("BroadCastedInkEnvPropertiex");
				Properties newProps = (props == null ? new Properties() : props.getProps()); // don't want NULL props
				Properties applicationConfig = GenUtil.reloadApplicationConfig(context, newProps);
				ChaseInkApplication.setInkAppProperties(applicationConfig);

			}
			catch(Exception e)
			{
			}
		}
		else
		{
			// Any other action, including a null one, is only logged.
			Log.i("InkEnvController", "UnAcceptable Intent!");
		}


	}

}
