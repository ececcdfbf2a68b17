/*
 * Describes one security's quote as Gson reads it from JSON: prices and changes as Dollar values,
 * volumes as Double, plus identity fields and chart data. Three fields take their JSON keys from
 * @SerializedName instead of their field names. The two single-chart getters never return null
 * because they substitute Chart.NULL_CHART. The charts list is returned as stored and may be null.
 * getCompanyDisplayName, which toString also uses, joins the name and ticker for display.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Quote implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so a value missing from the JSON stays null instead of becoming zero.
	 */
	private Double averageVolume;
	private Dollar change;
	private String changeDirection;
	private String changePercent;
	private ArrayList<Chart> charts;
	private String companyName;
	private String exchange;
	private Dollar gainLossToday;
	private Dollar high;
	/**
	 * The JSON key "recent" fills this field, which is exposed through getLast and setLast.
	 */
	@SerializedName("recent")
	private Dollar last;
	private String lastTime;
	private Dollar low;
	/**
	 * The JSON keys "chart1" and "chart2" fill the one-day and one-year charts.
	 */
	@SerializedName("chart1")
	private Chart oneDayChart;
	@SerializedName("chart2")
	private Chart oneYearChart;
	private Dollar open;
	private String tickerSymbol;
	private Double volume;
	private Dollar week52High;
	private Dollar week52Low;
	private String cusip;
	private String type;
	
	public Double getAverageVolume() {
		return averageVolume;
	}

	public void setAverageVolume(Double averageVolume) {
		this.averageVolume = averageVolume;
	}

	public Dollar getChange() {
		return change;
	}

	public void setChange(Dollar change) {
		this.change = change;
	}

	public String getChangeDirection() {
		return changeDirection;
	}

	public void setChangeDirection(String changeDirection) {
		this.changeDirection = changeDirection;
	}

	public String getChangePercent() {
		return changePercent;
	}

	public void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public Dollar getGainLossToday() {
		return gainLossToday;
	}

	public void setGainLossToday(Dollar gainLossToday) {
		this.gainLossToday = gainLossToday;
	}

	public Dollar getHigh() {
		return high;
	}

	public void setHigh(Dollar high) {
		this.high = high;
	}

	public Dollar getLast() {
		return last;
	}

	public void setLast(Dollar last) {
		this.last = last;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public Dollar getLow() {
		return low;
	}

	public void setLow(Dollar low) {
		this.low = low;
	}

	public Dollar getOpen() {
		return open;
	}

	public void setOpen(Dollar open) {
		this.open = open;
	}

	public String getTickerSymbol() {
		return tickerSymbol;
	}

	public void setTickerSymbol(String tickerSymbol) {
		this.tickerSymbol = tickerSymbol;
	}

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public Dollar getWeek52High() {
		return week52High;
	}

	public void setWeek52High(Dollar week52High) {
		this.week52High = week52High;
	}

	public Dollar getWeek52Low() {
		return week52Low;
	}

	public void setWeek52Low(Dollar week52Low) {
		this.week52Low = week52Low;
	}

	/**
	 * Builds the company name, a space, then the ticker in parentheses, after passing each part
	 * through StringUtil.getDisplayableValueOrNotAvailable. If the helper returns them unchanged,
	 * the name "Acme" and the ticker "ACM" produce "Acme (ACM)".
	 */
	public String getCompanyDisplayName() {
		return StringUtil.getDisplayableValueOrNotAvailable(getCompanyName()) + " ("
				+ StringUtil.getDisplayableValueOrNotAvailable(getTickerSymbol()) + ")";
	}

	public String toString() {
		return getCompanyDisplayName();
	}

	public Chart getOneDayChart() {
		// Falls back to the shared Chart.NULL_CHART, so callers can use the result without a null
		// check. Setting the chart to null restores the fallback.
		return (oneDayChart != null) ? oneDayChart : Chart.NULL_CHART;
	}

	public void setOneDayChart(Chart oneDayChart) {
		this.oneDayChart = oneDayChart;
	}

	public Chart getOneYearChart() {
		// Uses the same Chart.NULL_CHART fallback as the one-day chart.
		return (oneYearChart != null) ? oneYearChart : Chart.NULL_CHART;
	}

	public void setOneYearChart(Chart oneYearChart) {
		this.oneYearChart = oneYearChart;
	}

	public String getCusip() {
		return cusip;
	}

	public void setCusip(String cusip) {
		this.cusip = cusip;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Kept separate from the one-day and one-year charts. Nothing here links this list to them.
	 */
	public void setCharts(ArrayList<Chart> charts) {
		this.charts = charts;
	}
	
	public ArrayList<Chart> getCharts() {
		return charts;
	}
}
