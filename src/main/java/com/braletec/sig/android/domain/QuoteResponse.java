/*
 * Holds the quotes of a response, read from the JSON key "stocks" and starting as an empty list.
 * Callers can add, look up or replace quotes by ticker symbol.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class QuoteResponse extends JPResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("stocks")
	private ArrayList<Quote> quotes = new ArrayList<Quote>();

	public void addQuote(Quote quote) {
		quotes.add(quote);
	}

	public ArrayList<Quote> getQuotes() {
		return quotes;
	}

	public void setQuotes(ArrayList<Quote> quotes) {
		this.quotes = quotes;
	}

	/**
	 * Removes the first stored quote with the same ticker, compared ignoring case, then appends
	 * the new quote. An updated quote therefore moves to the end of the list. When nothing
	 * matches, the new quote is simply added.
	 */
	public void updateQuote(Quote newQuote) {
		Quote oldQuote = findQuote(newQuote.getTickerSymbol());
		if (oldQuote != null) {
			quotes.remove(oldQuote);
		}
		addQuote(newQuote);
	}

	/**
	 * Searches the list in order and returns the first ticker match ignoring case, or null if none
	 * matches. Every stored quote needs a non-null ticker, and a null argument matches nothing.
	 */
	public Quote findQuote(String tickerSymbol) {
		for (Quote quote : quotes) {
			if (quote.getTickerSymbol().equalsIgnoreCase(tickerSymbol)) {
				return quote;
			}
		}
		return null;
	}

	public Quote getFirstQuote() {
		return quotes.isEmpty() ? null : quotes.get(0);
	}
}
