package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Amount given to one tag. Allocations are equal when their tags share an id, whatever the amounts
 * are.
 */
public class TagAllocation implements Serializable {
	

	private static final long serialVersionUID = -8347568487258876508L;
	private Tag tag;
	private double amount;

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

	public TagAllocation() {
		super();
	}

	public TagAllocation(Tag tag, double amount) {
		super();
		this.tag = tag;
		this.amount = amount;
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
	 * Transient cache; it reads 0 after deserialization, and a hash of 0 is worked out again on
	 * every call.
	 */
	private transient volatile int hashCode = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Both allocations need a tag set, because the tag ids are read without a null check.
		return obj != null && obj instanceof TagAllocation ? this.getTag()
				.getTagId() == ((TagAllocation) obj).getTag().getTagId() : false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// The tag must be set before the first call. The value is cached, so later
		// tag changes do not alter it.
		if (hashCode == 0) {
			hashCode = (getTag().getTagId() + 3059) * 23;
		}
		return hashCode;
	}

}
