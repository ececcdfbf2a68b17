/*
 * Builds the form fields for cancelling, editing and adding transfers, each starting from the map
 * the base RequestGenerator returns and then adding transfer fields from a TransferTransaction
 * cast. Add and edit run in two passes chosen by RequestFlags: a validation pass sending the full
 * details, and a submit pass sending formId in place of them, so the transaction must carry a
 * formId before submit. The cast throws ClassCastException for a Transaction that is not a
 * TransferTransaction.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.domain.TransferTransaction;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class TransfersRequestGenerator extends RequestGenerator {

	public TransfersRequestGenerator(Context context, ApplicationInfo applicationInfo) {
		super(context, applicationInfo);
	}

	@Override
	public Hashtable<String, String> createCancelRequest(Transaction payment, String verificationToken) {
		Hashtable<String, String> postData = super.createCancelRequest(payment, verificationToken);
		TransferTransaction transaction = (TransferTransaction) payment;
		String cancelModel = "false";
		// Only a recurring transfer with a model token cancels the whole series by model id and
		// token; a one-time transfer, or a recurring one with no token, cancels the single payment
		// by payment id and token, and cancelModel records which choice was made.
		if (!transaction.isOneTime() && StringUtil.isNotNullOrEmpty(transaction.getPaymentModelToken())) {
			cancelModel = "true";
			postData.put("paymentModelToken", transaction.getPaymentModelToken());
			postData.put("paymentModelId", transaction.getPaymentModelId());
		} else {
			postData.put("paymentId", transaction.getTransactionId());
			postData.put("paymentToken", transaction.getPaymentToken());

		}
		postData.put("cancelModel", cancelModel);
		return postData;
	}

	@Override
	public Hashtable<String, String> createEditRequest(Transaction payment, String verificationToken, RequestFlags requestFlags) {
		Hashtable<String, String> postData = super.createEditRequest(payment, verificationToken, requestFlags);
		TransferTransaction transaction = (TransferTransaction) payment;

		postData.put("validateOnly", String.valueOf(requestFlags.isForValidation()));
		postData.put("updateModel", String.valueOf(requestFlags.isUpdateModel()));
		if (requestFlags.isForValidation()) {
			// With updateModel the series model is identified for change, otherwise just this one
			// payment.
			if (requestFlags.isUpdateModel()) {
				postData.put("paymentModelId", transaction.getPaymentModelId());
				postData.put("paymentModelToken", transaction.getPaymentModelToken());
			} else {
				postData.put("paymentId", transaction.getTransactionId());
				postData.put("paymentToken", transaction.getPaymentToken());
			}

			if (!transaction.isOneTime()) {
				postData.put("frequency", transaction.getFrequency());
				postData.put("subfrequency1", transaction.getSubFrequency1());
				postData.put("subfrequency2", transaction.getSubFrequency2());
				postData.put("openEnded", Boolean.valueOf(transaction.isOpenEnded()).toString());
				// remainingInstances is sent only for a series with an end; an open-ended series
				// omits it.
				if (!transaction.isOpenEnded()) {
					postData.put("remainingInstances", transaction.getRemainingInstances());
				}
			}

			postData.put("amount", transaction.getAmount().toPlainString());
			postData.put("dueDate", transaction.getDeliverByDate());
			postData.put("accountId", transaction.getFromAccountId());

			// The memo is optional and added only when present, since Hashtable.put throws on a
			// null value.
			if (StringUtil.isNotNullOrEmpty(transaction.getMemo())) {
				postData.put("memo", transaction.getMemo());
			}
		} else {
			postData.put("formId", transaction.getFormId());
		}

		return postData;
	}

	@Override
	public Hashtable<String, String> createAddRequest(Transaction payment, String verificationToken, RequestFlags requestFlags) {
		Hashtable<String, String> postData = super.createAddRequest(payment, verificationToken, requestFlags);
		TransferTransaction transaction = (TransferTransaction) payment;

		postData.put("validateOnly", String.valueOf(requestFlags.isForValidation()));
		if (requestFlags.isForValidation()) {
			postData.put("amount", transaction.getAmount().toPlainString());
			postData.put("dueDate", transaction.getDeliverByDate());
			if (StringUtil.isNotNullOrEmpty(transaction.getMemo())) {
				postData.put("memo", transaction.getMemo());
			}
			// creditAccountId carries the destination account, the same key the parser reads back,
			// and accountId the source account.
			postData.put("creditAccountId", transaction.getToAccountId());
			postData.put("accountId", transaction.getFromAccountId());
		} else {
			postData.put("formId", transaction.getFormId());
		}
		return postData;
	}
}
