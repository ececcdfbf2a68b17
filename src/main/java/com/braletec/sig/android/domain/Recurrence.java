/*
 * Describes how a repeating payment repeats: its id and token, the total and remaining payment
 * counts, frequency values and labels, duration, and flags for open-ended, updatable and
 * cancellable series. The flags are stored as Boolean objects but read and written as primitives.
 * The remaining-payments setter turns an empty string into null. All other setters store values as
 * given.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class Recurrence implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ONE_TIME = "ONE_TIME";

	private String id;
	/**
	 * The boxed flags start as null and their is-getters unbox them. Each getter therefore needs
	 * its setter, or a deserialized value, to run first, or it throws NullPointerException.
	 */
	private Boolean openEnded;
	private Boolean seriesUpdatable;
	private Boolean seriesCancellable;
	private String numberOfPayments;
	private String remainingPayments;
	private String payOnDescription;
	private String frequency;
	private String frequencyLabel;
	private String subFrequency1;
	private String subFrequency2;
	private String duration;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isOpenEnded() {
		return openEnded;
	}

	public void setOpenEnded(boolean openEnded) {
		this.openEnded = openEnded;
	}

	public boolean isSeriesUpdatable() {
		return seriesUpdatable;
	}

	public void setSeriesUpdatable(boolean seriesUpdatable) {
		this.seriesUpdatable = seriesUpdatable;
	}

	public boolean isSeriesCancellable() {
		return seriesCancellable;
	}

	public void setSeriesCancellable(boolean seriesCancellable) {
		this.seriesCancellable = seriesCancellable;
	}

	public String getNumberOfPayments() {
		return numberOfPayments != null ? numberOfPayments : null;
	}

	public void setNumberOfPayments(String numberOfPayments) {
		this.numberOfPayments = numberOfPayments;
	}

	public String getRemainingPayments() {
		return remainingPayments;
	}

	public void setRemainingPayments(String remainingPayments) {
		// Stores empty input as null, so later checks only need to test for null. numberOfPayments
		// is not normalized this way.
		this.remainingPayments = StringUtil.isNotNullOrEmpty(remainingPayments) ? remainingPayments : null;
	}

	public String getPayOnDescription() {
		return payOnDescription;
	}

	public void setPayOnDescription(String payOnDescription) {
		this.payOnDescription = payOnDescription;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getFrequencyLabel() {
		return frequencyLabel;
	}

	public void setFrequencyLabel(String frequencyLabel) {
		this.frequencyLabel = frequencyLabel;
	}

	public String getSubFrequency1() {
		return subFrequency1;
	}

	public void setSubFrequency1(String subFrequency1) {
		this.subFrequency1 = subFrequency1;
	}

	public String getSubFrequency2() {
		return subFrequency2;
	}

	public void setSubFrequency2(String subFrequency2) {
		this.subFrequency2 = subFrequency2;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
