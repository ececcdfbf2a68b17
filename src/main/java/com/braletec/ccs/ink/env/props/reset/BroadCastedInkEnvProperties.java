/*
 * Serializable wrapper that carries one Properties object as a single value; the constructor
 * stores the object it is given rather than a copy.
 */
package com.braletec.ccs.ink.env.props.reset;

import java.io.Serializable;
import java.util.Properties;

/**
 * Properties sent to InkEnvPropsResetReceiver; they override the app's config keys.
 */
public class BroadCastedInkEnvProperties implements Serializable
{
	private static final long serialVersionUID = 3705522917645001248L;

	private Properties props;

	public BroadCastedInkEnvProperties(Properties props)
	{
		this.props = props;
	}

	public Properties getProps()
	{
		return props;
	}
}
