/*
 * Pairs a gateway path with the parameters to post there. Neither has a setter, so the parameters
 * change only by editing the returned table.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Where an account's details are fetched: the gateway path and the parameters to post there. Made
 * by Gson from the profile's "actionUrl" object, {"uri": "...", "parameters": {"k": "v"}}.
 */
public class ActionUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uri;
	/**
	 * Starts as an empty table, so the getter is not null unless deserialization replaces it.
	 * Hashtable rejects null keys and values.
	 */
	private Hashtable<String, String> parameters = new Hashtable<String, String>();

	public String getUri() {
		return uri;
	}

	public Hashtable<String, String> getParameters() {
		return parameters;
	}
}
