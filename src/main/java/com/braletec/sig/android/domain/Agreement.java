/*
 * Holds one agreement's name, code, texts and link. The five-argument constructor fills the
 * listing fields, while title and content come only from setters or deserialization. Either group
 * may be null, depending on where the instance came from.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * An agreement the customer is asked to accept (profile, agreement list) or the one shown with a
 * payment (title and content).
 */
public class Agreement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String contentUrl;
	private String confirmationText;
	private String infoText;
	private String title;
	private String content;

	/**
	 * Leaves every field null, for reflection-based creation and for callers that fill it through
	 * setters.
	 */
	public Agreement() {
	}

	/**
	 * Leaves title and content null. The contentURL argument is stored in the contentUrl field.
	 */
	public Agreement(String name, String code, String contentURL, String confirmationText, String infoText) {
		this.name = name;
		this.code = code;
		this.contentUrl = contentURL;
		this.confirmationText = confirmationText;
		this.infoText = infoText;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Code, confirmation text and info text have no setters, so only the constructor or reflection
	 * sets them.
	 */
	public String getCode() {
		return code;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getConfirmationText() {
		return confirmationText;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
