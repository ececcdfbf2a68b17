/*
 * Holds a QuickPay activity list response, extending JPResponse with screen text, paging info, a
 * list of activity items and one detail item. Gson fills these fields; the SerializedName
 * annotation maps the JSON key contentData onto transactionDetails, so a single response class can
 * serve both list and detail payloads.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.PageInfo;
import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class QuickPayTransactionListResponse extends JPResponse implements Serializable {

	private String contentTitle;
	private String contentHeader;
	private String contentHeader1;
	private String contentEmptyMessage;
	/**
	 * Gson reads the JSON key "contentData" into this field, so renaming the Java field does not
	 * change the key it binds to.
	 */
	@SerializedName("contentData")
	private QuickPayTransactionActivityItem transactionDetails;

	private QuickPayActivityType currentActivityType;

	/**
	 * The field name differs from the getPageInfo/setPageInfo accessors; under Gson's default
	 * field naming, the JSON key follows the field name "pagedInfo".
	 */
	private PageInfo pagedInfo;

	/**
	 * Starts as an empty list, so getTransactions returns a list when no value is written.
	 * setTransactions can still replace it, even with null.
	 */
	private ArrayList<QuickPayTransactionActivityItem> transactions = new ArrayList<QuickPayTransactionActivityItem>();

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentHeader() {
		return contentHeader;
	}

	public void setContentHeader(String contentHeader) {
		this.contentHeader = contentHeader;
	}

	public String getContentHeader1() {
		return contentHeader1;
	}

	public void setContentHeader1(String contentHeader1) {
		this.contentHeader1 = contentHeader1;
	}

	public String getContentEmptyMessage() {
		return contentEmptyMessage;
	}

	public void setContentEmptyMessage(String contentEmptyMessage) {
		this.contentEmptyMessage = contentEmptyMessage;
	}

	public PageInfo getPageInfo() {
		return this.pagedInfo;
	}

	public void setPageInfo(PageInfo PageInfo) {
		this.pagedInfo = PageInfo;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by callers show up in this
	 * response.
	 */
	public ArrayList<QuickPayTransactionActivityItem> getTransactions() {
		return transactions;
	}

	public void setTransactions(ArrayList<QuickPayTransactionActivityItem> transactions) {
		this.transactions = transactions;
	}

	public QuickPayActivityType getCurrentActivityType() {
		return currentActivityType;
	}

	public void setCurrentActivityType(QuickPayActivityType currentActivityType) {
		this.currentActivityType = currentActivityType;
	}

	public QuickPayTransactionActivityItem getTransactionDetails() {
		return transactionDetails;
	}

	public void setTransactionDetails(QuickPayTransactionActivityItem transactionDetails) {
		this.transactionDetails = transactionDetails;
	}

}
