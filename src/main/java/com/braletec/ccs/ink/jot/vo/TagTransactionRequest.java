/*
 * Mutable request describing one transaction and how its amount is split across tags.
 * SelectTagActivity fills in the account, transaction id, pending flag, amount and post date, plus
 * a single allocation that carries the whole amount.
 */
package com.braletec.ccs.ink.jot.vo;

/**
 * Request to tag or split one transaction. After a push the transaction is named by authId
 * instead of account and transaction ids. The amount and the allocation amounts travel as text.
 */
public class TagTransactionRequest {

	private String accountId;
	private String transactionId;
	/**
	 * Null unless set; SelectTagActivity does not set it.
	 */
	private String authId;
	/**
	 * Copied from the Transaction unchanged.
	 */
	private String pendingTransactionIndicator;
	/**
	 * In quick tagging this is String.valueOf of the transaction amount, the same text as the
	 * single allocation.
	 */
	private String amount;
	/**
	 * Copied from the transaction's post date string.
	 */
	private String postDate;
	/**
	 * Each element pairs a Tag with its share as text; a quick-tagged amount of -42.5 gives one
	 * element with "-42.5".
	 */
	private TagAllocationStringAmount[] tagAllocations;
	/**
	 * SelectTagActivity does not set it.
	 */
	private String userLoginId;
	/**
	 * Chooses the push endpoints.
	 */
	private boolean fromPushNotification;

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId
	 *            the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the transactionId
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @param transactionId
	 *            the transactionId to set
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * @return the authId
	 */
	public String getAuthId() {
		return authId;
	}

	/**
	 * @param authId
	 *            the authId to set
	 */
	public void setAuthId(String authId) {
		this.authId = authId;
	}

	/**
	 * @return the pendingTransactionIndicator
	 */
	public String getPendingTransactionIndicator() {
		return pendingTransactionIndicator;
	}

	/**
	 * @param pendingTransactionIndicator
	 *            the pendingTransactionIndicator to set
	 */
	public void setPendingTransactionIndicator(String pendingTransactionIndicator) {
		this.pendingTransactionIndicator = pendingTransactionIndicator;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the postDate
	 */
	public String getPostDate() {
		return postDate;
	}

	/**
	 * @param postDate
	 *            the postDate to set
	 */
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	/**
	 * @return the tagAllocations
	 */
	public TagAllocationStringAmount[] getTagAllocations() {
		return tagAllocations;
	}

	/**
	 * @param tagAllocations
	 *            the tagAllocations to set
	 */
	public void setTagAllocations(TagAllocationStringAmount[] tagAllocations) {
		// Stores the array itself, so later changes to its elements show in this request.
		this.tagAllocations = tagAllocations;
	}

	/**
	 * @return the userLoginId
	 */
	public String getUserLoginId() {
		return userLoginId;
	}

	/**
	 * @param userLoginId
	 *            the userLoginId to set
	 */
	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	/**
	 * @return the fromPushNotification
	 */
	public boolean isFromPushNotification() {
		return fromPushNotification;
	}

	/**
	 * @param fromPushNotification
	 *            the fromPushNotification to set
	 */
	public void setFromPushNotification(boolean fromPushNotification) {
		// The field defaults to false, and quick tagging leaves it that way.
		this.fromPushNotification = fromPushNotification;
	}

}
