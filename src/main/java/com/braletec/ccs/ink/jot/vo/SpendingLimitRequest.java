package com.braletec.ccs.ink.jot.vo;

import android.widget.Button;

import com.braletec.sig.android.domain.Account;

/**
 * Request for a spending-limit change. It holds an Android Button next to the data, so it is not
 * Serializable and carries a view reference wherever it is passed.
 */
public class SpendingLimitRequest {

	private String newValue;
	private SpendingLimit spendingLimit;
	private Account account;
	private Button currentBalanceButton;

	public SpendingLimitRequest (String newValue, SpendingLimit spendingLimit) {
		this(newValue, spendingLimit, null, null);
	}
	
	/**
	 * Stores every argument as given; nulls are accepted.
	 */
	public SpendingLimitRequest(String newValue, SpendingLimit spendingLimit, Account account,
			Button currentBalanceButton) {
		super();
		this.newValue = newValue;
		this.spendingLimit = spendingLimit;
		this.account = account;
		this.currentBalanceButton = currentBalanceButton;
	}

	public SpendingLimitRequest() {
		super();
	}

	/**
	 * @return the newValue
	 */
	public String getNewValue() {
		return newValue;
	}

	/**
	 * @param newValue
	 *            the newValue to set
	 */
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	/**
	 * @return the spendingLimit
	 */
	public SpendingLimit getSpendingLimit() {
		return spendingLimit;
	}

	/**
	 * @param spendingLimit
	 *            the spendingLimit to set
	 */
	public void setSpendingLimit(SpendingLimit spendingLimit) {
		this.spendingLimit = spendingLimit;
	}

	/**
	 * @return the account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * @return the currentBalanceButton
	 */
	public Button getCurrentBalanceButton() {
		return currentBalanceButton;
	}

	/**
	 * @param currentBalanceButton
	 *            the currentBalanceButton to set
	 */
	public void setCurrentBalanceButton(Button currentBalanceButton) {
		this.currentBalanceButton = currentBalanceButton;
	}

}
