/*
 * Holds a saved quick pay payee whose contacts form one flat list, each with a numeric id, a type,
 * data and a default flag. The lookup methods scan that list for the default contact, a contact by
 * id, the first phone or every email, and convertToQuickPayRecipient copies the payee into the
 * recipient form, whose contacts carry string ids and PRIMARY, ADDITIONAL or SMS labels. Every
 * scan iterates the contacts field directly, so it must be set before any of them is called.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.Email;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuickPayPayee implements Serializable {
	private String id;
	private String name;
	private String nickname;

	private String universalId;
	private String token;
	private String status;

	private List<QuickPayPayeeContact> contacts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUniversalId() {
		return universalId;
	}

	public void setUniversalId(String universalPayeeId) {
		this.universalId = universalPayeeId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<QuickPayPayeeContact> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<QuickPayPayeeContact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * Returns the first contact flagged as default, or null when none is.
	 */
	public QuickPayPayeeContact getDefaultContact() {
		for (QuickPayPayeeContact contact : contacts) {
			if (contact.isDefaultContact()) {
				return contact;
			}
		}

		return null;
	}

	/**
	 * The string id is parsed to an int and compared with each contact's numeric id; a null, empty
	 * or non-numeric id returns null.
	 */
	public QuickPayPayeeContact getPayeeContact(String id) {
		if (!StringUtil.isNullOrEmpty(id)) {
			try {
				final int contactId = Integer.parseInt(id);

				for (QuickPayPayeeContact contact : contacts) {
					if (contact.getId() == contactId) {
						return contact;
					}
				}
			} catch (NumberFormatException e) {
				// A non-numeric id matches no contact
			}
		}

		return null;
	}

	/**
	 * Returns the data of the first contact whose type is PHONE ignoring case, or an empty string,
	 * not null, when there is none.
	 */
	public String getPhone() {
		for (QuickPayPayeeContact contact : contacts) {
			if ("PHONE".equalsIgnoreCase(contact.getType())) {
				return contact.getData();
			}
		}

		return "";
	}

	/**
	 * Each EMAIL contact becomes an Email with its address, default flag and id as text, in list
	 * order.
	 */
	public List<Email> getEmails() {
		List<Email> retVal = new ArrayList<Email>();
		for (QuickPayPayeeContact contact : contacts) {
			if ("EMAIL".equalsIgnoreCase(contact.getType())) {
				retVal.add(new Email(contact.getData(), contact
						.isDefaultContact(), String.valueOf(contact.getId())));
			}
		}

		return retVal;
	}

	public QuickPayRecipient convertToQuickPayRecipient() {
		QuickPayRecipient recipient = new QuickPayRecipient();
		// String.valueOf turns a null id, universalId or token into the four-letter text null
		// rather than a null reference.
		recipient.setRecipientId(String.valueOf(this.id));
		recipient.setName(this.name);
		recipient.setNickname(this.nickname);
		recipient.setUniversalId(String.valueOf(this.universalId));
		recipient.setToken(String.valueOf(this.token));

		ArrayList<QuickPayContact> contacts = new ArrayList<QuickPayContact>();
		for (QuickPayPayeeContact contact : this.contacts) {
			QuickPayContact pContact = new QuickPayContact();
			pContact.setId(String.valueOf(contact.getId()));
			// Phones are labelled SMS; every other type is stored as EMAIL, labelled PRIMARY or
			// ADDITIONAL by its default flag.
			if (contact.getType().equalsIgnoreCase("PHONE")) {
				pContact.setContactType("PHONE");
				pContact.setLabel("SMS");
			} else {
				pContact.setContactType("EMAIL");
				pContact.setLabel(contact.isDefaultContact() ? "PRIMARY"
						: "ADDITIONAL");
			}
			pContact.setValue(contact.getData());
			contacts.add(pContact);
		}
		recipient.setContacts(contacts);

		return recipient;
	}
}
