/*
 * Holds one card transaction as a plain serializable bean whose fields are filled either by the
 * seven-argument constructor or by the setters. Nothing is checked or converted on the way in:
 * dates, type and pending flag stay the strings they were given. Identity rests only on the
 * transactionId and authId pair, so both methods that use it, equals and hashCode, must change
 * together.
 */
package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Card transaction as the Jot server sends it. Two transactions are equal when both their
 * transactionId and their authId match, so a pending one from a push (authId only) and a posted
 * one stay apart.
 */
public class Transaction implements Serializable {

	/**
	 * A fixed value, so serialized instances still load after the class is recompiled; changing it
	 * makes older serialized transactions fail to deserialize.
	 */
	private static final long serialVersionUID = 4310851728066339120L;
	private String accountId;
	private String transactionId;
	private String transactionType;
	private double amount;
	/**
	 * yyyyMMdd, as text.
	 */
	private String transactionDate;
	private String postDate;
	private String merchantName;
	/**
	 * Null until set; the getter hands out this same list, so changes made through it change the
	 * transaction.
	 */
	private List<TagAllocation> tagAllocations;
	private String authId;
	/**
	 * "1" for a pending transaction.
	 */
	private String pendingTransactionIndicator;
	private String receiptImageId;
	private double remainingAmount;

	public Transaction() {
		super();
	}

	/**
	 * Leaves transactionId, accountId, tagAllocations and receiptImageId null and remainingAmount
	 * 0, so such a transaction equals another only if that one also has a null transactionId and
	 * the same authId.
	 */
	public Transaction(String authId, String transactionDate, String postDate,
			String merchantName, double amount, String transactionType,
			String pendingTransactionIndicator) {
		super();
		this.authId = authId;
		this.transactionDate = transactionDate;
		this.postDate = postDate;
		this.merchantName = merchantName;
		this.amount = amount;
		this.transactionType = transactionType;
		this.pendingTransactionIndicator = pendingTransactionIndicator;
	}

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
	 * @return the transactionType
	 */
	public String getTransactionType() {
		return transactionType;
	}

	/**
	 * @param transactionType
	 *            the transactionType to set
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @return the transactionDate
	 */
	public String getTransactionDate() {
		return transactionDate;
	}

	/**
	 * @param transactionDate
	 *            the transactionDate to set
	 */
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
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
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * @param merchantName
	 *            the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * @return the tagAllocations
	 */
	public List<TagAllocation> getTagAllocations() {
		// Returns the stored list itself, not a copy.
		return tagAllocations;
	}

	/**
	 * @param tagAllocations
	 *            the tagAllocations to set
	 */
	public void setTagAllocations(List<TagAllocation> tagAllocations) {
		this.tagAllocations = tagAllocations;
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
	 * @return the receiptImageId
	 */
	public String getReceiptImageId() {
		return receiptImageId;
	}

	/**
	 * @param receiptImageId
	 *            the receiptImageId to set
	 */
	public void setReceiptImageId(String receiptImageId) {
		this.receiptImageId = receiptImageId;
	}

	/**
	 * @param remainingAmount
	 *            the remainingAmount to set
	 */
	public void setRemainingAmount(double remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument fails this test, so equals(null) is false; an instance of a subclass can
		// still be equal.
		if (!(obj instanceof Transaction)) {
			return false;
		}
		Transaction other = (Transaction) obj;
		// Two null ids match each other: two pushes with authId "A1" and no transactionId are
		// equal, but a posted copy with transactionId "T9" and authId "A1" is not equal to them.
		return same(transactionId, other.getTransactionId()) && same(authId, other.getAuthId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal transactions share a hash; both null
		// gives 0. Changing either id while the object sits in a hash set or map leaves it stored
		// under the old hash.
		return (transactionId == null ? 0 : transactionId.hashCode()) * 31
				+ (authId == null ? 0 : authId.hashCode());
	}

	/**
	 * Null-safe string comparison: same(null, null) is true and same(null, "x") is false.
	 */
	private static boolean same(String one, String other) {
		return one == null ? other == null : one.equals(other);
	}
}
