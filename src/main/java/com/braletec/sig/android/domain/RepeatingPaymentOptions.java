/*
 * Carries the choices offered for a repeating payment: a list of labeled pay-on values and a list
 * of amount options. Both lists are package-visible, stored as given, and null until set.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

public class RepeatingPaymentOptions implements Serializable {
	private static final long serialVersionUID = 1L;
	List<LabeledValue> payOnList;
	List<PaymentOption> amountOptionsList;

	public List<LabeledValue> getPayOnList() {
		return payOnList;
	}

	public void setPayOnList(List<LabeledValue> payOnList) {
		this.payOnList = payOnList;
	}

	public List<PaymentOption> getAmountOptionsList() {
		return amountOptionsList;
	}

	public void setAmountOptionsList(List<PaymentOption> amountOptionsList) {
		this.amountOptionsList = amountOptionsList;
	}
}
