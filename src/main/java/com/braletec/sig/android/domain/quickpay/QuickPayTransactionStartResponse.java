/*
 * Holds the response for starting a QuickPay transaction, extending JPResponse with the accounts
 * that can be paid from and a cutoff notice text, both filled by Gson.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class QuickPayTransactionStartResponse extends JPResponse implements Serializable {

	private static final long serialVersionUID = -1954992778305783671L;

	/**
	 * Package-private and initialized empty, so the getter returns a list unless a setter or the
	 * payload replaces it.
	 */
	ArrayList<PayFromAccount> payFromAccounts = new ArrayList<PayFromAccount>();

	/**
	 * The annotated key matches the field name, so the Java field can be renamed without changing
	 * the JSON binding.
	 */
	@SerializedName("cutoffNotice")
	private String cutoffNotice;

	/**
	 * Gets the list of payFromAccounts
	 */
	public ArrayList<PayFromAccount> getPayFromAccounts() {
		return payFromAccounts;
	}

	/**
	 * Sets the list of payFromAccounts
	 */
	public void setPayFromAccounts(ArrayList<PayFromAccount> payFromAccounts) {
		this.payFromAccounts = payFromAccounts;
	}

	/**
	 * Sets the cutoff information
	 */
	public void setCutoffNotice(String cutoffNotice) {
		this.cutoffNotice = cutoffNotice;
	}

	/**
	 * Gets the cutoff information
	 */
	public String getCutoffNotice() {
		return cutoffNotice;
	}

}
