package com.braletec.android.mobilecorelib.util.properties;

import android.content.Context;

/**
 * The Class UrlProperties.
 */
public class UrlProperties extends BaseProperties {
	/** The single instance. */
	private static UrlProperties INSTANCE;

	/**
	 * Gets the single instance of UrlProperties.
	 * 
	 * @param context
	 *            the context
	 * 
	 * @return single instance of UrlProperties
	 */
	public static synchronized UrlProperties getInstance(Context context) {
		// Only the first call's context is used; contexts passed on later calls are ignored.
		if (null == INSTANCE) {
			INSTANCE = new UrlProperties(context, "url_config.properties");
		}
		return INSTANCE;
	}

	/**
	 * Instantiates a new url properties.
	 * 
	 * @param context
	 *            the context
	 * @param propertiesFileName
	 *            the properties file name
	 */
	private UrlProperties(Context context, String propertiesFileName) {
		super(context, propertiesFileName);
	}

	/**
	 * Gets the base url based on channel id.
	 * 
	 * @param channelId
	 *            the channel id
	 * 
	 * @return the base url
	 */
	public String getBaseUrl(String channelId) {
		// The key is "environment.URL.<channelId>", e.g. channel "abc" reads
		// "environment.URL.abc"; null when absent.
		return getProperties().getProperty(String.format("environment.URL.%s", channelId));
	}
}
