package com.braletec.android.mobilecorelib.util.properties;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

/**
 * The Class ApplicationProperties.
 */
public class ApplicationProperties extends BaseProperties {

	/** The context. */
	private final Context context;

	/** The single instance. */
	private static ApplicationProperties INSTANCE;

	/**
	 * Gets the single instance of ApplicationProperties.
	 * 
	 * @return single instance of ApplicationProperties
	 */
	public static synchronized ApplicationProperties getInstance(Context context) {
		// Only the first call's context is used; contexts passed on later calls are ignored.
		if (null == INSTANCE) {
			INSTANCE = new ApplicationProperties(context, "environment_config.properties");
		}
		return INSTANCE;
	}

	/**
	 * Instantiates a new application properties.
	 * 
	 * @param context
	 *            the context
	 * @param propertiesFileName
	 *            the properties file name
	 */
	private ApplicationProperties(Context context, String propertiesFileName) {
		super(context, propertiesFileName);
		this.context = context;
	}

	/**
	 * Gets the base url.
	 * 
	 * @param env
	 *            the environment
	 * @param key
	 *            the key
	 * 
	 * @return the base url
	 */
	public String getBaseUrl(String env, String key) {
		// The key is "environment.<env>.<key>", e.g. env "qa" and key "base" read
		// "environment.qa.base". Returns null when absent.
		return getProperties().getProperty("environment." + env + "." + key);
	}

	/**
	 * Gets the environment config value.
	 * 
	 * @param appInfo
	 *            the app info
	 * @param key
	 *            the key
	 * 
	 * @return the environment config value
	 */
	public String getEnvironmentConfigValue(ApplicationInfo appInfo, String key) {
		String value = getPropertyValue("environment." + appInfo.getEnvironment() + "." + key);
		String environmentHostName = appInfo.getEnvironmentHostName();
		// Every "_HOST_AND_PORT_" in the value becomes the host name; a null value or host name
		// leaves the value unchanged.
		if (value != null && environmentHostName != null) {
			value = value.replace("_HOST_AND_PORT_", environmentHostName);
		}
		return value;
	}

	/**
	 * Gets the property value.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the property value
	 */
	public String getPropertyValue(String key) {
		return getProperties().getProperty(key);
	}
}
