/*
 * Adds to the base response the pending transaction returned by a cancel. It is null when the
 * reply carries none, because nothing sets a default.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of cancelling a pending Quick Pay transaction, holding the transaction as it now stands.
 */
public class QuickPayCancelPendingTransactionResponse extends JPResponse {

	private QuickPayPendingTransaction pendingTransaction;

	public QuickPayPendingTransaction getPendingTransaction() {
		return pendingTransaction;
	}

	public void setPendingTransaction(QuickPayPendingTransaction pendingTransaction) {
		this.pendingTransaction = pendingTransaction;
	}
}
