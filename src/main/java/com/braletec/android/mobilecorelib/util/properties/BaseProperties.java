package com.braletec.android.mobilecorelib.util.properties;

import android.content.Context;

import com.braletec.sig.android.util.JPLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * The Class BaseProperties.
 */
public class BaseProperties {

	/** The properties file name. */
	private String propertiesFileName;

	/** The properties. */
	private Properties properties;

	private Context context;

	/**
	 * Instantiates a new base properties.
	 * 
	 * @param context
	 *            the context
	 * @param propertiesFileName
	 *            the properties file name
	 */
	public BaseProperties(Context context, String propertiesFileName) {
		this.context = context;
		this.propertiesFileName = propertiesFileName;
		importProperties(propertiesFileName);
	}

	/**
	 * Import properties.
	 * 
	 * @param propertiesFileName
	 *            the properties file name
	 */
	public void importProperties(String propertiesFileName) {
		// Load failures are logged, not thrown. If opening the asset fails first, properties stays
		// null and getProperties() returns null.
		try {
			InputStream propertiesFile = context.getAssets().open(propertiesFileName);
			// Reusing the existing object lets a later call merge another file, its keys
			// overriding earlier ones.
			if (null == properties) {
				properties = new Properties();
			}
			properties.load(propertiesFile);
		} catch (Exception e) {
			JPLog.e("Unable to load environment properties: %s", e, this.propertiesFileName);
		}
	}

	/**
	 * Gets the properties.
	 * 
	 * @return the properties
	 */
	public Properties getProperties() {
		return properties;
	}
}
