/*
 * The reply listing Quick Pay recipients, with header and title text, all set and read through
 * plain getters and setters.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

import java.util.List;

public class QuickPayRecipientListResponse extends JPResponse {

	private String contentHeader;
	private String contentTitle;
	/**
	 * Null when the reply carries no recipients array, because Gson leaves absent fields unset.
	 * The list is handed out as it is, not copied.
	 */
	private List<QuickPayRecipient> recipients;

	public String getContentHeader() {
		return contentHeader;
	}

	public void setContentHeader(String contentHeader) {
		this.contentHeader = contentHeader;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public List<QuickPayRecipient> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<QuickPayRecipient> recipients) {
		this.recipients = recipients;
	}
}
