/*
 * A plain holder for one row of a spending list. It keeps a row type, a layout style that defaults
 * to STANDARD, and the account id, mask, name and spending limit texts. All of these are set and
 * read through accessors without any checks.
 */
package com.braletec.ccs.ink.view;

public class SpendingListItem {

	/**
	 * Row type values for type; setType stores any int without checking it against them.
	 */
	public static final int ROW_TYPE_HEADER_BUSINESS_ACCOUNTS = 0;
	public static final int ROW_TYPE_HEADER_PERSONAL_ACCOUNTS = 1;
	public static final int ROW_TYPE_CUSTOMER = 3;
	public static final int ROW_TYPE_PAYMENT = 4;
	public static final int ROW_TYPE_ACTIVITY = 5;
	public static final int ROW_TYPE_DETAILS = 6;
	public static final int ROW_TYPE_ACCOUNT_OFFICER_DETAILS = 7;

	
	/**
	 * Values for style; getStyle returns STANDARD until setStyle is called with another value.
	 */
	public static final int HEADER = 2130903088;
	public static final int BUSINESS_HEADER = 2130903084;
	
	public static final int FOOTER_WITH_SUB_TEXT = 2130903087;
	public static final int FOOTER = 2130903085;

	public static final int PAYMENT = 2130903092;
	public static final int PAYMENT_FOOTER = 2130903086;

	public static final int SPENDING_HEADER_MIDDLE = 2130903078;
	public static final int SPENDING_HEADER_MIDDLE_HIGHLIGHTED = 2130903079;

	public static final int HEADER_MIDDLE = 2130903090;
	public static final int HEADER_MIDDLE_HIGHLIGHTED = 2130903091;
	public static final int HEADER_BOTTOM = 2130903089;
	public static final int SPACER = 2130903093;
	public static final int STANDARD_WITH_SUB_TEXT = 2130903095;
	public static final int STANDARD = 2130903094;
	
	private int style = STANDARD;
	/**
	 * type starts at 0, which equals ROW_TYPE_HEADER_BUSINESS_ACCOUNTS, until setType is called.
	 */
	private int type;
	/**
	 * The account and text fields start as null and are never derived here; callers fill them
	 * through the setters.
	 */
	private String accountId;
	private String mask;
	private String accountNameText;
	private String spendingLimitText;
	
	
	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getAccountNameText() {
		return accountNameText;
	}

	public void setAccountNameText(String accountNameText) {
		this.accountNameText = accountNameText;
	}

	public String getSpendingLimitText() {
		return spendingLimitText;
	}

	public void setSpendingLimitText(String spendingLimitText) {
		this.spendingLimitText = spendingLimitText;
	}
}
