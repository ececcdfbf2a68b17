/*
 * Holds a quick pay recipient as the app edits and shows it: names, ids, status, a list of email
 * and phone contacts, and a separately cached mobile phone object. The phone object is filled from
 * the first PHONE contact, by setContacts or on the first read of the mobile number, while emails
 * live only in the contact list, where the PRIMARY label marks the default. Email helpers add,
 * remove, relabel and clear entries in that list, and convertToQuickPayPayee turns the whole
 * recipient into the payee form with numeric contact ids.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.Email;
import com.braletec.sig.android.domain.MobilePhoneNumber;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickPayRecipient implements Serializable {

    private String name;
    private String nickName;
    private String email;
	private String universalPayeeId;
	private String universalId;
	private String status;
	private String recipientId;
	/**
	 * Unlike the other ids, token and id start as the text "0" rather than null.
	 */
	private String token = "0";
	private String id = "0";
    private MobilePhoneNumber mobilePhoneNumberObj;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    public void setId(String id) {
    	this.id = id;
    }
    
    /**
     * A null or empty nickname falls back to the name.
     */
    public String getNicknameOrName() {
    	return StringUtil.isNotNullOrEmpty(nickName) ? nickName : name;
    }
    
    /**
     * A null or empty id is replaced by "0" in the field itself, so this getter writes state.
     */
    public String getId() {
    	if ((id == null) || id.equals("")) {
    		this.id = "0";
    	}
    	return id;
    }
    
    public void setToken(String token) {
    	this.token = token;
    }
    
    public String getToken() {
    	return token;
    }

    public void setEmail(String email) {
    	this.email = email;
    }

    /**
     * A non-blank email field wins; otherwise the first EMAIL contact labelled PRIMARY is
     * returned, or null. Going through getContacts creates an empty list when none exists.
     */
    public String getEmail() {
    	if (StringUtil.isNotBlank(email)) {
    		return email;
    	}
    	for (QuickPayContact contact: this.getContacts()) {
    		if ("EMAIL".equalsIgnoreCase(contact.getContactType())){
    			if ("PRIMARY".equalsIgnoreCase(contact.getLabel())){
    				return contact.getValue();
    			}
    		} 
    	}
    	return null;
    }

    /**
     * When getEmail finds nothing, the first EMAIL contact is promoted to PRIMARY; other contacts
     * keep their labels.
     */
    public void resetDefaultEmailIfNone() {
    	if(StringUtil.isNullOrEmpty(this.getEmail())) {
    		for (QuickPayContact contact : this.getContacts()) {
    			if ("EMAIL".equalsIgnoreCase(contact.getContactType())){
    				contact.setLabel("PRIMARY");
    				break;
    			}
    		}
    	}
    }

    /**
     * Relabels every EMAIL contact: those equal to defaultEmail ignoring case become PRIMARY, all
     * others ADDITIONAL.
     */
    public void resetDefaultEmail(String defaultEmail) {
        for (QuickPayContact contact : this.getContacts()) {
            if ("EMAIL".equalsIgnoreCase(contact.getContactType())) {
                if (contact.getValue().equalsIgnoreCase(defaultEmail)) {
                    contact.setLabel("PRIMARY");
                } else {
                    contact.setLabel("ADDITIONAL");
                }
            }
        }
    }

    /**
     * Builds a new list from EMAIL contacts only, so adding or removing items in it leaves the
     * contact list unchanged.
     */
    public List<Email> getRecipientEmails() {
    	List<Email> retVal = new ArrayList<Email>();
    	for (QuickPayContact contact: this.getContacts()) {
    		if ("EMAIL".equalsIgnoreCase(contact.getContactType())) {
    			retVal.add(new Email(contact));
    		}
    	}
    	return retVal;
    }

    /**
     * Appends the contact without clearing other PRIMARY labels, so a second default email can
     * coexist with the first.
     */
    public void addEmail(Email emailObj){
		QuickPayContact contact = new QuickPayContact(emailObj);
		this.getContacts().add(contact);
	}

    /**
     * With no cached phone object, one is first built from the first PHONE contact; null comes
     * back if there is none.
     */
    public String getMobileNumber() {
		if (mobilePhoneNumberObj == null) {
			return (setMobilePhoneNumberFromContacts()) ? mobilePhoneNumberObj
					.getMobileNumber() : null;
		}
		return mobilePhoneNumberObj.getMobileNumber();
	}

	/**
	 * Same lazy fill as getMobileNumber, returning the sanitized form instead.
	 */
	public String getSanitizedMobileNumber() {
		if (mobilePhoneNumberObj == null) {
			return (setMobilePhoneNumberFromContacts()) ? mobilePhoneNumberObj
					.getSanitizedMobileNumber() : null;
		}
		return mobilePhoneNumberObj.getSanitizedMobileNumber();
	}

    /**
     * Creates a phone object with empty id and label when none exists, else updates only its
     * number; the contact list is not touched.
     */
    public void setMobileNumber (String mobileNumber) {
		if(mobilePhoneNumberObj == null) {
			this.mobilePhoneNumberObj = new MobilePhoneNumber(mobileNumber,
					"", "");
		}else {
			this.mobilePhoneNumberObj.setMobileNumber(mobileNumber);
		}
	}
	
    /**
     * Caches the first PHONE contact as the phone object and returns true, or returns false and
     * keeps any existing object. It reads the field directly, so a null list gives false without
     * creating one.
     */
    public boolean setMobilePhoneNumberFromContacts() { 
    	boolean exists = false;
		if(contacts != null) {
			for(QuickPayContact contact: contacts) {
	    		if(contact.getContactType().equalsIgnoreCase("PHONE")){
	    			setMobileNumberObj(new MobilePhoneNumber(contact.getValue(), contact.getId(), contact.getLabel()));
	    			exists = true;
	    			break;
	    		}
	    	}
		}
    	return exists;
    }

    /**
     * Removes every contact, of any type, whose id equals the email's id ignoring case; the
     * iterator allows removal inside the loop.
     */
    public void removeEmail(Email emailObj){
    	Iterator<QuickPayContact> iter = this.getContacts().iterator();
    	while (iter.hasNext()) {
    		if (emailObj.getId().equalsIgnoreCase(iter.next().getId())){
    			iter.remove();
    		}
    	}
	}

    /**
     * PHONE contacts stay in the list, so a later mobile number read rebuilds the phone object
     * from them.
     */
    public void clearContacts(){
    	mobilePhoneNumberObj = null;
    	clearEmails();
    }

    /**
     * Emptying the email field makes getEmail fall back to the contacts; removal goes through the
     * iterator to avoid a concurrent modification error.
     */
    public void clearEmails(){
    	email = "";
    	Iterator<QuickPayContact> iter = getContacts().iterator();
		while (iter.hasNext()) {
			if("EMAIL".equalsIgnoreCase(iter.next().getContactType())) {
				iter.remove();
			}
		}
    }
    
	public void setMobileNumberObj(MobilePhoneNumber mobileNumberObj) {
		this.mobilePhoneNumberObj = mobileNumberObj;
	}

	public MobilePhoneNumber getMobilePhoneNumberObj() {
		return mobilePhoneNumberObj;
	}

	/**
	 * Appends to the existing contacts without clearing them first.
	 */
	public void setEmails(List<Email> emailObjs) {
    	for (Email email: emailObjs){
    		this.addEmail(email);
    	}
	}

	public List<Email> getEmails() {
		return this.getRecipientEmails();
	}

	/**
	 * Counts the cached phone object as one plus each EMAIL contact; a cached phone and two emails
	 * give 3, while an uncached PHONE contact is not counted.
	 */
	public int getNumberContactMethods() {
		int contactMehods = 0;

		if (mobilePhoneNumberObj != null) {
			contactMehods++;
		}

		contactMehods += getRecipientEmails().size();
		return contactMehods;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Case-sensitive, so only the exact text ACTIVE counts.
	 */
	public boolean isStatusActive() {
		return "ACTIVE".equals(getStatus());
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getNickname() {
		return this.nickName;
	}

	public void setNickname(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Creates and stores an empty list on first call, so callers can add to the returned list
	 * directly.
	 */
	public ArrayList<QuickPayContact> getContacts() {
		if(contacts == null) {
			contacts = new ArrayList<QuickPayContact>();
		}
		return contacts;
	}

	/**
	 * Keeps the given list itself, then refreshes the phone object from it; a list without a PHONE
	 * contact leaves the previous phone object in place.
	 */
	public void setContacts(ArrayList<QuickPayContact> contacts) {
		this.contacts = contacts;
		setMobilePhoneNumberFromContacts();
	}

	private ArrayList<QuickPayContact> contacts;

	/**
	 * Falls back to universalId when universalPayeeId is null.
	 */
	public String getUniversalPayeeId() {
		return universalPayeeId == null ? universalId : universalPayeeId;
	}

	public void setUniversalPayeeId(String universalPayeeId) {
		this.universalPayeeId = universalPayeeId;
	}

    public void setUniversalId(String universalId) {
        this.universalId = universalId;
    }

    /**
     * Uses the default flag, not the PRIMARY label; a null list or no flagged contact gives null.
     */
    public QuickPayContact getDefaultContact() {
		if (contacts != null) {
			for (QuickPayContact contact : contacts) {
				if (contact.isDefaultContact()) {
					return contact;
				}
			}
		}

		return null;
	}

	/**
	 * Builds a payee in which each non-PHONE contact becomes a payee contact, marked default when
	 * labelled PRIMARY.
	 */
	public QuickPayPayee convertToQuickPayPayee() {
		QuickPayPayee payee = new QuickPayPayee();
		payee.setId(recipientId);
		payee.setName(name);
		payee.setNickname(nickName);
		payee.setStatus(status);
		payee.setUniversalId(universalPayeeId);
		payee.setToken(token);

		ArrayList<QuickPayPayeeContact> contacts = new ArrayList<QuickPayPayeeContact>();
		boolean isDefaultContactFound = false;
		// A PHONE entry from the list is used only when there is no current phone object. The
		// phone is added once, after all the emails.
		for (QuickPayContact contact : this.getContacts()) {
			if (contact.getContactType().equalsIgnoreCase("PHONE")) {
				// Converting also caches the phone object on this recipient when none was set.
				if (mobilePhoneNumberObj == null) {
					setMobileNumberObj(new MobilePhoneNumber(contact.getValue(),
							contact.getId(), contact.getLabel()));
				}
			} else {
				QuickPayPayeeContact pContact = new QuickPayPayeeContact();
				// Integer.parseInt throws NumberFormatException for a null or non-numeric contact
				// id.
				pContact.setId(Integer.parseInt(contact.getId()));
				pContact.setType(contact.getContactType());
				if (contact.getLabel().equalsIgnoreCase("PRIMARY")) {
					pContact.setDefaultContact(true);
					isDefaultContactFound = true;
				}
				pContact.setData(contact.getValue());
				contacts.add(pContact);
			}
		}

		// The phone gets an id only when its id is not empty, and becomes the default only if no
		// email was PRIMARY; two ADDITIONAL emails and a phone make the phone the default.
		if (mobilePhoneNumberObj != null) {
			QuickPayPayeeContact pContact = new QuickPayPayeeContact();
			if (StringUtil.isNotNullOrEmpty(mobilePhoneNumberObj.getId())) {
				pContact.setId(Integer.parseInt(mobilePhoneNumberObj.getId()));
			}
			pContact.setType("PHONE");
			pContact.setData(mobilePhoneNumberObj.getMobileNumber());
			if (!isDefaultContactFound) {
				pContact.setDefaultContact(true);
			}
			contacts.add(pContact);
		}

		payee.setContacts(contacts);

		return payee;
	}
}
