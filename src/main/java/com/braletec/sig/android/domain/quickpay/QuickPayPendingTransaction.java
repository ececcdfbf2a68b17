/*
 * Adds one mutable field to QuickPayTransaction: the display date, kept as text and null until it
 * is set.
 */
package com.braletec.sig.android.domain.quickpay;

/**
 * A Quick Pay transaction as read back from a cancel reply, with the date it is shown under.
 */
public class QuickPayPendingTransaction extends QuickPayTransaction {
	private static final long serialVersionUID = 1L;

	private String displayDate;

	public String getDisplayDate() {
		return displayDate;
	}

	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}
}
