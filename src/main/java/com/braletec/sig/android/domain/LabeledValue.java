/*
 * A label and value pair with no setters, so only the constructors or reflection set them.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A label and its value, {"label": "Weekly", "value": "WEEKLY"}.
 */
public class LabeledValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	/**
	 * Leaves both label and value null.
	 */
	public LabeledValue() {
	}

	public LabeledValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
