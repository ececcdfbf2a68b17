/*
 * Records which app features the server reports as blocked, each with the message to show, plus
 * splash settings. The list constructor turns SplashInfo entries into blocked flags and messages.
 * The no-arg constructor leaves every flag false and every string null, and the setters can change
 * any field afterwards.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.SplashInfo;

import java.util.List;

public class SplashResponse extends JPResponse {
	// Feature names as they appear in the splash info.
	private static final String BILL_PAY = "billpay";
	private static final String EPAY = "epay";
	private static final String QUICK_PAY = "quickpay";
	private static final String TRANSFERS = "transfer";
	private static final String WIRES = "wires";
	private static final String QUICK_DEPOSIT = "quickdeposit";
	private static final String RECEIPT = "quickreceipt";
	private static final String PHOTO_BILL_PAY = "photobillpay";
	private static final String ALERTS = "alerts";

	/**
	 * url and splashUrl are separate fields with their own accessors; the list constructor sets
	 * neither.
	 */
	private String url;

	/**
	 * Every blocked flag starts false, so a feature missing from the list stays available.
	 */
	private boolean billPayBlocked = false;
	private boolean ePayBlocked = false;
	private boolean transferBlocked = false;
	private boolean wiresBlocked = false;
	private boolean quickDepositBlocked = false;
	private boolean receiptBlocked = false;
	private boolean quickPayBlocked = false;
	private boolean photoBillPayBlocked = false;
	private boolean alertsBlocked = false;
	/**
	 * The list constructor never touches this flag; in the code shown only setSplashEnabled
	 * changes it.
	 */
	private boolean isSplashEnabled = false;

	/**
	 * Each message stays null unless its feature appears in the list or its setter is called.
	 */
	private String billPayMessage;
	private String ePayMessage;
	private String transferMessage;
	private String wiresMessage;
	private String quickDepositMessage;
	private String receiptMessage;
	private String quickPayMessage;
	private String photoBillPayMessage;
	private String alertsMessage;
	private String splashUrl;

	public SplashResponse(List<SplashInfo> infos) {

		// An empty list leaves the default state: nothing blocked and no messages.
		for (SplashInfo info : infos) {

			// Null entries are skipped, and entries whose names match none of the nine features
			// are ignored.
			if (info != null) {
				// Worked case: an entry named "QuickPay" with message "m" fails the first six
				// tests and then matches "quickpay", since the compare ignores case. It sets
				// quickPayBlocked true and quickPayMessage to "m". If a name appears twice, both
				// entries set the flag and the later message wins.
				if (info.getName().equalsIgnoreCase(BILL_PAY)) {
					billPayBlocked = true;
					billPayMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(EPAY)) {
					ePayBlocked = true;
					ePayMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(TRANSFERS)) {
					transferBlocked = true;
					transferMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(WIRES)) {
					wiresBlocked = true;
					wiresMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(QUICK_DEPOSIT)) {
					quickDepositBlocked = true;
					quickDepositMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(RECEIPT)) {
					receiptBlocked = true;
					receiptMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(QUICK_PAY)) {
					quickPayBlocked = true;
					quickPayMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(PHOTO_BILL_PAY)) {
					photoBillPayBlocked = true;
					photoBillPayMessage = info.getMessage();
				} else if (info.getName().equalsIgnoreCase(ALERTS)) {
					alertsBlocked = true;
					alertsMessage = info.getMessage();
				}
			}
		}
	}

	/**
	 * Leaves every flag false and every message, url and splashUrl null.
	 */
	public SplashResponse() {
	}

	public boolean isQuickPayBlocked() {
		return quickPayBlocked;
	}

	/**
	 * Setters overwrite whatever the list constructor derived; setting a flag leaves its message
	 * unchanged.
	 */
	public void setQuickPayBlocked(boolean quickPayBlocked) {
		this.quickPayBlocked = quickPayBlocked;
	}

	public boolean isTransferBlocked() {
		return transferBlocked;
	}

	public void setTransferBlocked(boolean transferBlocked) {
		this.transferBlocked = transferBlocked;
	}

	public boolean isBillPayBlocked() {
		return billPayBlocked;
	}

	public void setBillPayBlocked(boolean billPayBlocked) {
		this.billPayBlocked = billPayBlocked;
	}

	public boolean isQuickDepositBlocked() {
		return quickDepositBlocked;
	}

	public void setQuickDepositBlocked(boolean quickDepositBlocked) {
		this.quickDepositBlocked = quickDepositBlocked;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isePayBlocked() {
		return ePayBlocked;
	}

	public void setePayBlocked(boolean ePayBlocked) {
		this.ePayBlocked = ePayBlocked;
	}

	public boolean isWiresBlocked() {
		return wiresBlocked;
	}

	public void setWiresBlocked(boolean wiresBlocked) {
		this.wiresBlocked = wiresBlocked;
	}

	public boolean isReceiptBlocked() {
		return receiptBlocked;
	}

	public void setReceiptBlocked(boolean receiptBlocked) {
		this.receiptBlocked = receiptBlocked;
	}

	public boolean isPhotoBillPayBlocked() {
		return photoBillPayBlocked;
	}

	public void setPhotoBillPayBlocked(boolean getPhotoBillPayBlocked) {
		this.photoBillPayBlocked = getPhotoBillPayBlocked;
	}

	public boolean isAlertsBlocked() {
		return alertsBlocked;
	}

	public void setAlertsBlocked(boolean alertsBlocked) {
		this.alertsBlocked = alertsBlocked;
	}

	public String getBillPayMessage() {
		return billPayMessage;
	}

	public void setBillPayMessage(String billPayMessage) {
		this.billPayMessage = billPayMessage;
	}

	public String getePayMessage() {
		return ePayMessage;
	}

	public void setePayMessage(String ePayMessage) {
		this.ePayMessage = ePayMessage;
	}

	public String getTransferMessage() {
		return transferMessage;
	}

	public void setTransferMessage(String transferMessage) {
		this.transferMessage = transferMessage;
	}

	public String getWiresMessage() {
		return wiresMessage;
	}

	public void setWiresMessage(String wiresMessage) {
		this.wiresMessage = wiresMessage;
	}

	public String getQuickDepositMessage() {
		return quickDepositMessage;
	}

	public void setQuickDepositMessage(String quickDepositMessage) {
		this.quickDepositMessage = quickDepositMessage;
	}

	public String getReceiptMessage() {
		return receiptMessage;
	}

	public void setReceiptMessage(String receiptMessage) {
		this.receiptMessage = receiptMessage;
	}

	public String getQuickPayMessage() {
		return quickPayMessage;
	}

	public void setQuickPayMessage(String quickPayMessage) {
		this.quickPayMessage = quickPayMessage;
	}

	public String getPhotoBillPayMessage() {
		return photoBillPayMessage;
	}

	public void setPhotoBillPayMessage(String photoBillPayMessage) {
		this.photoBillPayMessage = photoBillPayMessage;
	}

	public String getAlertsMessage() {
		return alertsMessage;
	}

	public void setAlertsMessage(String alertsMessage) {
		this.alertsMessage = alertsMessage;
	}

	public String getSplashUrl() {
		return splashUrl;
	}

	public void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
	
	public boolean isSplashEnabled() {
		return isSplashEnabled;
	}

	public void setSplashEnabled(boolean isSplashEnabled) {
		this.isSplashEnabled = isSplashEnabled;
	}
}
