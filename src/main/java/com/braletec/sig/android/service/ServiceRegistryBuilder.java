/*
 * Holds one lazily created JPServiceRegistry for the process; once it exists, the unsynchronized
 * null check skips locking.
 */
package com.braletec.sig.android.service;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

public class ServiceRegistryBuilder {
	private static JPServiceRegistry instance;

	private ServiceRegistryBuilder() {
	}

	public static JPServiceRegistry getInstance() {
		return getInstance(null);
	}

	public static JPServiceRegistry getInstance(ApplicationInfo appInfo) {
		if (instance == null) {
			initializeInstance(appInfo);
		}
		return instance;
	}

	/** Synchronized singleton initializer. **/
	private static synchronized void initializeInstance(
			ApplicationInfo appInfo) {

		// Checked again under the lock so two threads that both saw null create only one registry.
		if (instance == null) {
 			instance = new JPServiceRegistry();
		}
	}
}
