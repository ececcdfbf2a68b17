package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Same as TagAllocation, but the amount is kept as text as given, with no parsing or format check.
 */
public class TagAllocationStringAmount implements Serializable {

	private static final long serialVersionUID = 2045670693768036703L;
	private Tag tag;
	private String amount;
	/**
	 * @return the tag
	 */
	public Tag getTag() {
		return tag;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(Tag tag) {
		this.tag = tag;
	}
	public TagAllocationStringAmount() {
		super();
	}
	public TagAllocationStringAmount(Tag tag, String amount) {
		super();
		this.tag = tag;
		this.amount = amount;
	}
	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * Transient cache, reset to 0 by deserialization. A computed hash of 0 is never kept.
	 */
	private transient volatile int hashCode = 0;

	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {		
		// Compares only the tag ids, so both objects need a tag; the amount text plays no part.
		return obj != null && obj instanceof TagAllocationStringAmount ? this.getTag().getTagId() == ((TagAllocationStringAmount)obj).getTag().getTagId() : false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
	    // Needs a tag; only its id is used, as in equals. The first result is kept even if the tag changes
	    // later.
	    if(hashCode == 0) {
	        hashCode = (getTag().getTagId() + 3059) * 23;
	      }
	      return hashCode;
	}

}
