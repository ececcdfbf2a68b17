/*
 * Pairs a TagSummary with the list of its transactions; both are null until set, and
 * TagDetailsActivity reads only the list.
 */
package com.braletec.ccs.ink.jot.vo;

import java.util.List;

/**
 * Report detail for one tag: its summary line and the transactions tagged to it.
 */
public class TagSummaryDetail {

	private TagSummary summary;
	/**
	 * Stored as given; TagDetailsActivity checks it for null before grouping.
	 */
	private List<Transaction> transactions;

	/**
	 * @return the summary
	 */
	public TagSummary getSummary() {
		return summary;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(TagSummary summary) {
		this.summary = summary;
	}

	/**
	 * @return the transactions
	 */
	public List<Transaction> getTransactions() {
		return transactions;
	}

	/**
	 * @param transactions
	 *            the transactions to set
	 */
	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}

}
