/*
 * Builds form fields for cancelling, editing and adding wire transfers on top of the base
 * RequestGenerator maps, casting each Transaction to WireTransaction. Unlike transfers, an edit
 * sends the full wire details on both the validation and submit passes and only adds formId on
 * submit, while an add sends details when validating and formId with the funding account when
 * submitting. Optional message fields go through putIfNotNull.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.domain.WireTransaction;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class WiresRequestGenerator extends RequestGenerator {

	public WiresRequestGenerator(Context context, ApplicationInfo applicationInfo) {
		super(context, applicationInfo);
	}

	@Override
	public Hashtable<String, String> createCancelRequest(Transaction payment, String verificationToken) {
		Hashtable<String, String> postData = super.createCancelRequest(payment, verificationToken);
		WireTransaction transaction = (WireTransaction) payment;

		// The payment id and token are always sent; a recurring wire with a model token also sends
		// the model id and token and sets cancelModel to true, so both identities reach the
		// service.
		postData.put("paymentId", transaction.getTransactionId());
		postData.put("paymentToken", transaction.getPaymentToken());

		String cancelModel = "false";
		if (!transaction.isOneTime() && StringUtil.isNotNullOrEmpty(transaction.getPaymentModelToken())) {
			cancelModel = "true";
			postData.put("paymentModelToken", transaction.getPaymentModelToken());
			postData.put("paymentModelId", transaction.getPaymentModelId());
		}
		postData.put("cancelModel", cancelModel);

		return postData;
	}

	@Override
	public Hashtable<String, String> createEditRequest(Transaction payment, String verificationToken, RequestFlags requestFlags) {
		Hashtable<String, String> postData = super.createEditRequest(payment, verificationToken, requestFlags);
		WireTransaction transaction = (WireTransaction) payment;

		postData.put("amount", transaction.getAmount().toPlainString());
		postData.put("accountId", transaction.getFromAccountId());
		// dueDate and processDate both take the deliver-by date, so the two fields always match.
		postData.put("dueDate", transaction.getDeliverByDate());
		postData.put("processDate", transaction.getDeliverByDate());
		// fedReference goes through StringUtil's check, whereas putIfNotNull below drops only
		// null, so an empty message string is still sent.
		if (StringUtil.isNotNullOrEmpty(transaction.getFedReference())) {
			postData.put("fedReference", transaction.getFedReference());
		}

		// Recurring wires also carry the series fields that addRepeatingFields writes.
		if (!transaction.isOneTime()) {
			addRepeatingFields(postData, transaction);
		}
		putIfNotNull(postData, "recipientMessage", transaction.getRecipientMessage());
		putIfNotNull(postData, "bankMessage", transaction.getBankMessage());
		putIfNotNull(postData, "memo", transaction.getMemo());

		postData.put("paymentId", transaction.getTransactionId());
		postData.put("payeeId", transaction.getPayeeId());

		postData.put("paymentToken", transaction.getPaymentToken());
		postData.put("updateModel", String.valueOf(requestFlags.isUpdateModel()));

		postData.put("validateOnly", String.valueOf(requestFlags.isForValidation()));
		// formId goes only on the submit pass; the validation pass sends the same details without
		// it.
		if (!requestFlags.isForValidation()) {
			postData.put("formId", transaction.getFormId());
		}

		return postData;
	}

	@Override
	public Hashtable<String, String> createAddRequest(Transaction payment, String verificationToken, RequestFlags requestFlags) {
		Hashtable<String, String> postData = super.createAddRequest(payment, verificationToken, requestFlags);
		WireTransaction transaction = (WireTransaction) payment;

		postData.put("validateOnly", String.valueOf(requestFlags.isForValidation()));
		if (requestFlags.isForValidation()) {
			postData.put("amount", transaction.getAmount().toPlainString());
			postData.put("dueDate", transaction.getDeliverByDate());
			putIfNotNull(postData, "recipientMessage", transaction.getRecipientMessage());
			putIfNotNull(postData, "bankMessage", transaction.getBankMessage());
			putIfNotNull(postData, "memo", transaction.getMemo());
			postData.put("processDate", transaction.getDeliverByDate());
			postData.put("accountId", transaction.getFromAccountId());
			postData.put("payeeId", transaction.getPayeeId());
		} else {
			// The submit pass repeats accountId alongside formId, while payee and amount are sent
			// only while validating.
			postData.put("formId", transaction.getFormId());
			postData.put("accountId", transaction.getFromAccountId());
		}

		return postData;
	}

	/** A Hashtable takes no null value, so a blank optional field is left out. */
	private static void putIfNotNull(Hashtable<String, String> postData, String key, String value) {
		if (value != null) {
			postData.put(key, value);
		}
	}
}
