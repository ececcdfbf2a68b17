/*
 * Serializable phone entry with an id and a label, plus a static normalizer that reduces a raw
 * number to bare digits; getSanitizedMobileNumber runs that normalizer over the stored number.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class MobilePhoneNumber implements Serializable {

	private String mobileNumber;
	private String id;
	private String label;

	public MobilePhoneNumber(String phoneNumber, String id, String label) {
		this.setMobileNumber(phoneNumber);
		this.id = id;
		this.label = label;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getSanitizedMobileNumber() {
		return MobilePhoneNumber.sanitizePhoneNumber(mobileNumber);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Keeps digits only, drops zeros before the first non-zero digit, then drops a leading 1 when
	 * ten or more digits remain; e.g. "+1 (800) 555-0100" gives "18005550100" and then
	 * "8005550100", an all-zero input gives "", and null is returned unchanged.
	 */
	public static String sanitizePhoneNumber(String preSanitizedNumber) {
		
		String phoneNumber = preSanitizedNumber;
		
		if(phoneNumber != null) {
			boolean isFirst = true; 
			String newNum = "";
			
			for (int i = 0; i < phoneNumber.length(); i++) {
				char ch = phoneNumber.charAt(i);
				if (ch == '0' && !isFirst) {
					newNum += ch;
				}
				else if (ch >= '1' && ch <= '9') {
					newNum += ch;
					isFirst = false;
				}
			}
			// Strip leading 1
			if (newNum.startsWith("1") && newNum.length() > 9) {
				newNum = newNum.substring(1);
			}
			phoneNumber = newNum;
		}
		return phoneNumber;
	}
}
