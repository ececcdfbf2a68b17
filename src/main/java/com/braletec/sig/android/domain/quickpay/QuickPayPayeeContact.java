/*
 * A mutable bean for one payee contact, with a getter and setter for every field.
 */
package com.braletec.sig.android.domain.quickpay;

import java.io.Serializable;

/**
 * A contact of a Quick Pay payee: type EMAIL or PHONE, with the address or number in data. Unlike
 * QuickPayContact its id is a number.
 */
public class QuickPayPayeeContact implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a primitive int, so a missing id reads as 0 rather than null.
	 */
	private int id;
	private String type;
	private String data;
	/**
	 * Also primitive: it is false when the JSON leaves it out, so a contact counts as not the
	 * default unless it is marked.
	 */
	private boolean defaultContact;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isDefaultContact() {
		return defaultContact;
	}

	public void setDefaultContact(boolean defaultContact) {
		this.defaultContact = defaultContact;
	}
}
