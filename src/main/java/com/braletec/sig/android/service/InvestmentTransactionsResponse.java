/*
 * Holds the result of an investment activity request: the parsed transactions, the filter types on
 * offer, and the date range and filter value that the reply sends back. The service fills it
 * through the setters and addFilterType.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.InvestmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvestmentTransactionsResponse extends JPResponse implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This stays null unless the reply had a page section; an empty list means a page with no
	 * activity.
	 */
	private List<InvestmentTransaction> investmentTransactions;
	private List<InvestmentTransaction.FilterType> transactionFilters;
	private String dateRange;
	private String filterValue;

	public InvestmentTransactionsResponse() {
		super();
		// Starts as an empty list so addFilterType can append before any setter is called.
		// Replacing it with null through setTransactionFilters makes later adds throw
		// NullPointerException.
		this.transactionFilters = new ArrayList<>();

	}

	public List<InvestmentTransaction> getInvestmentTransactions() {
		return investmentTransactions;
	}

	public void setInvestmentTransactions(
			List<InvestmentTransaction> investmentTransactions) {
		this.investmentTransactions = investmentTransactions;
	}

	public List<InvestmentTransaction.FilterType> getFilterTypes() {
		return transactionFilters;
	}

	public void setTransactionFilters(
			List<InvestmentTransaction.FilterType> transactionFilters) {
		this.transactionFilters = transactionFilters;
	}

	public void addFilterType(InvestmentTransaction.FilterType filter) {
		this.transactionFilters.add(filter);
	}

	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public String getDateRange() {
		return dateRange;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getFilterValue() {
		return filterValue;
	}

}
