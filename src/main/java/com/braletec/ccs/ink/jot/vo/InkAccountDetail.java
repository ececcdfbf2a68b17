/*
 * Holds the account id, description, action URL, payment status and detail items passed to the
 * constructor. It also holds a string table that starts empty and is filled afterwards through
 * getValues.
 */
package com.braletec.ccs.ink.jot.vo;

import com.braletec.sig.android.domain.ActionUrl;
import com.braletec.sig.android.domain.IItem;
import com.braletec.sig.android.domain.PaymentStatus;

import java.util.Hashtable;
import java.util.List;

/**
 * Account detail loaded for one account through its action URL. values holds the detail amounts
 * by key (e.g. "spendingLimit"); it starts empty, and keys missing here are looked up in the
 * profile's detail values.
 */
public class InkAccountDetail {

	private String accountId;
	private String description;
	private ActionUrl actionUrl;
	private PaymentStatus paymentStatus;
	/**
	 * Stored as passed in; the wildcard type lets callers read items from the list but not add to
	 * it.
	 */
	private List<? extends IItem> accountDetailList;
	/**
	 * getValues returns this same table, so callers write into it directly; Hashtable rejects null
	 * keys and null values.
	 */
	private Hashtable<String, String> values = new Hashtable<String, String>();

	public InkAccountDetail(String accountId, String description, ActionUrl actionUrl,
			PaymentStatus paymentStatus, List<? extends IItem> accountDetailList) {
		super();
		this.accountId = accountId;
		this.description = description;
		this.actionUrl = actionUrl;
		this.paymentStatus = paymentStatus;
		this.accountDetailList = accountDetailList;
	}

	/**
	 * @return the values
	 */
	public Hashtable<String, String> getValues() {
		return values;
	}

}
