/*
 * The table is created once and is final, and getRequestParameters returns that same instance, so
 * entries a caller puts in it stay on this request. A Hashtable takes no null keys or values.
 */
package com.braletec.sig.android.service.quickpay;

import java.util.Hashtable;

/**
 * Parameters of a Quick Pay add or edit reference call. Callers fill the table returned by
 * getRequestParameters; its entries are sent over the standard parameters.
 */
public class QuickPayReferenceRequest {

	private final Hashtable<String, String> requestParameters = new Hashtable<String, String>();

	public Hashtable<String, String> getRequestParameters() {
		return requestParameters;
	}
}
