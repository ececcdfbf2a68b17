/*
 * A read-only payment status: Gson fills all five fields and they have getters only. The amount
 * reuses Account.Value, so its shape follows that class.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * An account's payment status, made by Gson from {"label", "subLabel", "value": {"value"},
 * "treatment", "warningCode"}: the same shape as the bill-pay payee list's payment status.
 */
public class PaymentStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String subLabel;
	private Account.Value value;
	private String treatment;
	private String warningCode;

	public String getLabel() {
		return label;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public Account.Value getValue() {
		return value;
	}

	public String getTreatment() {
		return treatment;
	}

	public String getWarningCode() {
		return warningCode;
	}
}
