/*
 * Holds one email or phone contact of a quick pay recipient and lets it be read the same way
 * whichever fields were filled: type and data stand in for contactType and value, and a missing
 * label is derived from the default flag.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.Email;

import java.io.Serializable;

public class QuickPayContact implements Serializable {
	private String contactType;
	private String value;
	private String id;
	private String label;
	private String data;
	private String type;
	private boolean defaultContact = false;

	public QuickPayContact() {
	}

	/**
	 * Builds an email contact labelled PRIMARY when the Email is its default and ADDITIONAL
	 * otherwise; defaultContact itself stays false.
	 */
	public QuickPayContact(Email emailObj){
		this.value = emailObj.getEmail();
		this.id = emailObj.getId();
		if (emailObj.isDefault()){
			this.label = "PRIMARY";
		}else{
			this.label = "ADDITIONAL";
		}
		this.contactType = "EMAIL";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getContactType() {
		// A non-null type takes precedence over contactType.
		return type == null ? contactType : type;
	}

	public String getLabel() {
		if (label == null) {
			return defaultContact ? "PRIMARY" : "ADDITIONAL";
		} else {
			return label;
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		// data is used only when value is null.
		return value == null ? data : value;
	}

	public boolean isDefaultContact() {
		return defaultContact;
	}

	public void setDefaultContact(boolean defaultContact) {
		this.defaultContact = defaultContact;
	}
}
