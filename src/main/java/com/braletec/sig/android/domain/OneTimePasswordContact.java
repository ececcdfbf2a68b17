/*
 * Describes one one-time password destination that is fixed at construction. getMethod passes the
 * raw type on to the request, while getLabel turns it into display text.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A place a one-time password can be sent to: its id, the masked address or number, and its type,
 * one of "EMAIL", "PHONE" (a call) or "TEXT" (SMS).
 */
public class OneTimePasswordContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mask;
	private String type;

	public OneTimePasswordContact(String id, String mask, String type) {
		this.id = id;
		this.mask = mask;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getMask() {
		return mask;
	}

	/**
	 * The delivery method to request the code with: the contact's type.
	 */
	public String getMethod() {
		return type;
	}

	/**
	 * The type as shown to the customer; an unknown type is shown as it is.
	 */
	public String getLabel() {
		// The constant sits on the left of each comparison, so a null type skips all three
		// branches and getLabel returns null instead of throwing.
		if ("EMAIL".equals(type)) {
			return "Email";
		} else if ("PHONE".equals(type)) {
			return "Phone";
		} else if ("TEXT".equals(type)) {
			return "Text";
		}
		return type;
	}
}
