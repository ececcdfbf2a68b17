package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Transaction tag. Two tags count as equal when their tagId matches; name, status and account are
 * ignored.
 */
public class Tag implements Serializable {
	/**
	 * Status codes stored as four-digit text and compared as strings.
	 */
	public static final String TAG_STATUS_PROPOSED = "0000";
	public static final String TAG_STATUS_ACTIVE = "0001";
	public static final String TAG_STATUS_INACTIVE = "0002";
	private static final long serialVersionUID = -3837217357165243612L;
	private String userLoginId;
	private String accountId;
	private String createDate;
	private String tagStatus;
	private int tagId;
	private String tagName;
	/**
	 * Transient, so a deserialized tag always starts unselected.
	 */
	private transient boolean selected;

	/**
	 * Cached hash. Being transient, it comes back as 0 after deserialization and is worked out
	 * again on first use.
	 */
	private transient volatile int hashCode = 0;

	public Tag() {
		// no op
	}

	public Tag(int tagId, String tagName, String tagStatus) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.tagStatus = tagStatus;
	}

	/**
	 * @return the userLoginId
	 */
	public String getUserLoginId() {
		return userLoginId;
	}

	/**
	 * @param userLoginId
	 *            the userLoginId to set
	 */
	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the tagStatus
	 */
	public String getTagStatus() {
		return tagStatus;
	}

	/**
	 * @param tagStatus
	 *            the tagStatus to set
	 */
	public void setTagStatus(String tagStatus) {
		this.tagStatus = tagStatus;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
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
	 * @return the tagId
	 */
	public int getTagId() {
		return tagId;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * @return the tagName
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * @param tagName
	 *            the tagName to set
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Only the id decides equality, so two tags with the same id but different names are
		// equal.
		return obj != null && obj instanceof Tag ? this.tagId == ((Tag) obj)
				.getTagId() : false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Computed once on the first call; later changes to tagId or tagName do not change the
		// cached value. A result of exactly 0 is worked out again on every call.
		if (hashCode == 0) {
			// Only tagId is used, matching equals. Example: tagId 1 gives (1 + 3059) * 23 = 70380.
			hashCode = (getTagId() + 3059) * 23;
		}
		return hashCode;
	}
}
