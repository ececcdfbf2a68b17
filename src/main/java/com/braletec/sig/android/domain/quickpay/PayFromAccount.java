/*
 * Keeps only the display name; Gson drops every other key of the account it reads.
 */
package com.braletec.sig.android.domain.quickpay;

import java.io.Serializable;

/**
 * An account Quick Pay money can be sent from, filled by Gson.
 */
public class PayFromAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String displayName;

	public String getDisplayName() {
		return displayName;
	}
}
