/*
 * Serializable address-book contact holding an id, a display name, and lists of email and phone
 * entries; both list setters drop entries that share the same value before storing.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PhoneBookContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private int contactId;
	private String displayName;
	/**
	 * Both lists start empty rather than null.
	 */
	private List<RecipientContact> emailAddresses = new ArrayList<RecipientContact>();
	private List<RecipientContact> phoneNumbers = new ArrayList<RecipientContact>();

	
	public PhoneBookContact() {
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public List<RecipientContact> getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(List<RecipientContact> emailAddresses) {
		this.emailAddresses = removeDuplicate(emailAddresses);
	}

	public List<RecipientContact> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<RecipientContact> phoneNumbers) {
		this.phoneNumbers = removeDuplicate(phoneNumbers);
	}

	/**
	 * Keys each entry by getValue(), so a later entry with the same value replaces an earlier one
	 * and two equal values leave one entry. The result follows Hashtable iteration order, not
	 * input order. Hashtable rejects null keys, so an entry whose value is null throws
	 * NullPointerException, and so does a null list.
	 */
	private List<RecipientContact> removeDuplicate(List<RecipientContact> contactList) {
		 Map<String, RecipientContact> map = new Hashtable<String, RecipientContact>();
		
		 for (RecipientContact contact : contactList)
			 map.put(contact.getValue(), contact);
		 
		 return new ArrayList<RecipientContact>(map.values());
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public boolean hasEmailAddresses() {
		return this.emailAddresses != null && this.emailAddresses.size() > 0;
	}
	
	public boolean hasPhoneNumbers() {
		return this.phoneNumbers != null && this.phoneNumbers.size() > 0;
	}
}
