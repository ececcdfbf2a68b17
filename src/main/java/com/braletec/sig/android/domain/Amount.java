/*
 * A typed amount whose value alone can be replaced, through setValue. Type and label have no
 * setters.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A typed amount, {"type": "OTHER_FEES", "label": "...", "value": "12.50"}; the value stays text.
 */
public class Amount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
	private String value;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Stores the string as given, with no format or number check.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
