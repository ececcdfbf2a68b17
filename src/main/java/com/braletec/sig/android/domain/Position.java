/*
 * Serializable investment holding with Dollar amounts for value, price, cost and changes, text
 * fields describing the security, and display flags telling which fields to show. The symbol and
 * asset-class accessors build display text from whichever identifiers are present. compareTo
 * orders holdings by short name, then CUSIP, then quantity.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Position implements Serializable, Comparable<Position> {
	private static final long serialVersionUID = 1L;

	private Dollar value;
	private String shortName;
	private Dollar price;
	private Dollar cost;
	private String priceAsOfDate;
	/**
	 * Quantity is a string, so any ordering on it is lexicographic.
	 */
	private String quantity;
	private String description;
	private String tickerSymbol;
	private String cusip;
	private String assetClass1;
	private String assetClass2;
	/**
	 * The display flags default to false; each has an isShow getter and a setIsShow setter.
	 */
	private boolean isShowAssetClass1;
	private boolean isShowCost;
	private boolean isShowDescription;

	private boolean isShowPrice;
	private boolean isShowPriceDate;
	private boolean isShowQuantity;
	private boolean isShowShortName;
	private boolean isShowSymbol;
	private boolean isShowUnrealizedChange;
	private boolean isShowValue;
	private Dollar unrealizedChange;
	private Dollar valueChange;
	private String quoteCode;
	
	private ArrayList<String> quantityIndicators;
	private ArrayList<String> costIndicators;
	
	public Dollar getValue() {
		return value;
	}

	public void setValue(Dollar value) {
		this.value = value;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Dollar getPrice() {
		return price;
	}

	public void setPrice(Dollar price) {
		this.price = price;
	}

	public Dollar getUnrealizedChange() {
		return unrealizedChange;
	}

	public void setUnrealizedChange(Dollar unrealizedChange) {
		this.unrealizedChange = unrealizedChange;
	}

	public Dollar getCost() {
		return cost;
	}

	public void setCost(Dollar cost) {
		this.cost = cost;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTickerSymbol(String tickerSymbol) {
		this.tickerSymbol = tickerSymbol;
	}

	public void setCusip(String cusip) {
		this.cusip = cusip;
	}

	/**
	 * A ticker counts as present only when StringUtil reports it non-empty; getSymbol and
	 * getSymbolLabel both branch on this.
	 */
	public boolean isQuote() {
		return !StringUtil.isNullOrEmpty(tickerSymbol);
	}

	/**
	 * Falls back to the CUSIP when no ticker is set; e.g. a null ticker and CUSIP "123456789" give
	 * "123456789" with the label "CUSIP".
	 */
	public String getSymbol() {
		return (isQuote()) ? tickerSymbol : cusip;
	}

	public String getSymbolLabel() {
		return (isQuote()) ? "Symbol" : "CUSIP";
	}

	public void setAssetClass1(String assetClass1) {
		this.assetClass1 = assetClass1;
	}

	/**
	 * Without a first class it returns "--" even if a second is set. With both, e.g. "Equity" and
	 * "Large Cap", it returns "Equity - Large Cap", and with only the first it returns that alone.
	 */
	public String getAssetClassDescription() {
		if (assetClass1 == null)
			return "--";
		else if (assetClass2 != null)
			return String.format("%s - %s", assetClass1, assetClass2);
		else
			return assetClass1;
	}

	public void setAssetClass2(String assetClass2) {
		this.assetClass2 = assetClass2;
	}

	public static long getSerialVersionUid() {
		return serialVersionUID;
	}

	/**
	 * Maps the first asset class through PositionType.fromString; the second class plays no part.
	 */
	public PositionType getType() {
		return PositionType.fromString(assetClass1);
	}

	public void setPriceAsOfDate(String priceAsOfDate) {
		this.priceAsOfDate = priceAsOfDate;
	}

	public String getPriceAsOfDate() {
		return priceAsOfDate;
	}

	public boolean isShowAssetClass1() {
		return isShowAssetClass1;
	}

	public void setIsShowAssetClass1(boolean isShowAssetClass1) {
		this.isShowAssetClass1 = isShowAssetClass1;
	}

	public boolean isShowCost() {
		return isShowCost;
	}

	public void setIsShowCost(boolean isShowCost) {
		this.isShowCost = isShowCost;
	}

	public boolean isShowDescription() {
		return isShowDescription;
	}

	public void setIsShowDescription(boolean isShowDescription) {
		this.isShowDescription = isShowDescription;
	}

	public boolean isShowPrice() {
		return isShowPrice;
	}

	public void setIsShowPrice(boolean isShowPrice) {
		this.isShowPrice = isShowPrice;
	}

	public boolean isShowPriceDate() {
		return isShowPriceDate;
	}

	public void setIsShowPriceDate(boolean isShowPriceDate) {
		this.isShowPriceDate = isShowPriceDate;
	}

	public boolean isShowQuantity() {
		return isShowQuantity;
	}

	public void setIsShowQuantity(boolean isShowQuantity) {
		this.isShowQuantity = isShowQuantity;
	}

	public boolean isShowShortName() {
		return isShowShortName;
	}

	public void setIsShowShortName(boolean isShowShortName) {
		this.isShowShortName = isShowShortName;
	}

	public boolean isShowSymbol() {
		return isShowSymbol;
	}

	public void setIsShowSymbol(boolean isShowSymbol) {
		this.isShowSymbol = isShowSymbol;
	}

	public boolean isShowUnrealizedChange() {
		return isShowUnrealizedChange;
	}

	public void setIsShowUnrealizedChange(boolean isShowUnrealizedChange) {
		this.isShowUnrealizedChange = isShowUnrealizedChange;
	}

	public boolean isShowValue() {
		return isShowValue;
	}

	public void setIsShowValue(boolean isShowValue) {
		this.isShowValue = isShowValue;
	}

	/**
	 * Orders by shortName first, which must be non-null on this side or a NullPointerException is
	 * thrown.
	 */
	@Override
	public int compareTo(Position position) {
		int i = shortName.compareTo(position.getShortName());

		// CUSIP only breaks ties when both sides have one.
		if (i == 0 && cusip != null && position.cusip != null)
			i = cusip.compareTo(position.cusip);

		// Quantities compare as strings, so "10" sorts before "9".
		if (i == 0 && quantity != null && position.quantity != null) {
			i = quantity.compareTo(position.quantity);

			// Equal quantities yield 1 instead of 0, so two positions reaching this point never
			// compare equal, and a TreeSet inserting one after the other keeps both.
			if (i == 0)
				i = 1;
		}

		// 0 comes back only when the short names match, the CUSIPs match or one side lacks one,
		// and one side lacks a quantity.
		return i;
	}

	public Dollar getValueChange() {
		return valueChange;
	}

	public void setValueChange(Dollar valueChange) {
		this.valueChange = valueChange;
	}

	public String getQuoteCode() {
		return quoteCode;
	}

	public void setQuoteCode(String quoteCode) {
		this.quoteCode = quoteCode;
	}

	/**
	 * The indicator lists are stored by reference and are null until set.
	 */
	public ArrayList<String> getCostIndicators() {
		return costIndicators;
	}

	public void setCostIndicators(ArrayList<String> costIndicators) {
		this.costIndicators = costIndicators;
	}

	public ArrayList<String> getQuantityIndicators() {
		return quantityIndicators;
	}

	public void setQuantityIndicators(ArrayList<String> quantityIndicators) {
		this.quantityIndicators = quantityIndicators;
	}
	
	

}
