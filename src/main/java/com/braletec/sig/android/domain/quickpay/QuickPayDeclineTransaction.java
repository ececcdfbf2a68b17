/*
 * Extends QuickPayTransaction with one mutable field, the decline reason, which stays null until
 * setDeclineReason is called or Gson fills it.
 */
package com.braletec.sig.android.domain.quickpay;

/**
 * A received Quick Pay request or payment being declined, with the reason given.
 */
public class QuickPayDeclineTransaction extends QuickPayTransaction {
	private static final long serialVersionUID = 1L;

	private String declineReason;

	public String getDeclineReason() {
		return declineReason;
	}

	public void setDeclineReason(String declineReason) {
		this.declineReason = declineReason;
	}
}
