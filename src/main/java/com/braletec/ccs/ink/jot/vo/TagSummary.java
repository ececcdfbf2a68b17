/*
 * Serializable totals for one tag: the Tag itself, a summed amount and a transaction count.
 */
package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Report line for one tag: the total amount tagged to it and the number of its transactions.
 */
public class TagSummary implements Serializable {

	private static final long serialVersionUID = 6905531287471920364L;
	private Tag tag;
	/**
	 * 0.0 until set.
	 */
	private double amount;
	/**
	 * 0 until set, so an unfilled summary reads as a tag with no transactions.
	 */
	private int numberOfTransactions;

	/**
	 * @return the tag
	 */
	public Tag getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(Tag tag) {
		this.tag = tag;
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
	 * @return the numberOfTransactions
	 */
	public int getNumberOfTransactions() {
		return numberOfTransactions;
	}

	/**
	 * @param numberOfTransactions
	 *            the numberOfTransactions to set
	 */
	public void setNumberOfTransactions(int numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

}
