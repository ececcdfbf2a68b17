/*
 * Maps the gateway's wire JSON into app objects. convertToTransaction builds one WireTransaction
 * from a payment record. parseValidationResponse copies the payment summary and form id from a
 * validation reply onto an existing ServiceResponse. Both read with opt accessors, so absent
 * fields become empty strings or false rather than errors.
 */
package com.braletec.sig.android.service.wire;

import com.braletec.sig.android.domain.WireTransaction;
import com.braletec.sig.android.service.movemoney.ResponseParser;
import com.braletec.sig.android.service.movemoney.ServiceResponse;
import com.braletec.sig.android.util.Dollar;

import org.json.JSONObject;

public class WiresResponseParser extends ResponseParser<WireTransaction> {

	@Override
	protected WireTransaction convertToTransaction(JSONObject transactionObject) {
		WireTransaction wire = new WireTransaction();

		wire.setTransactionId(transactionObject.optString("paymentId"));
		wire.setPayeeNickName(transactionObject.optString("payeeNickName"));
		// The amount text is handed to Dollar as it is, so an absent amount reaches it as an empty
		// string.
		wire.setAmount(new Dollar(transactionObject.optString("amount")));
		wire.setStatus(transactionObject.optString("status"));
		wire.setDeliverByDate(transactionObject.optString("dueDate"));
		wire.setFromAccountNickname(transactionObject.optString("fundingAccountNickName"));
		wire.setFromAccountMask(transactionObject.optString("fundingAccountNumber"));
		wire.setFromAccountId(transactionObject.optString("accountId"));
		wire.setAmount(new Dollar(transactionObject.optString("amount")));
		wire.setDeliverByDate(transactionObject.optString("dueDate"));
		wire.setStatus(transactionObject.optString("status"));
		wire.setFedReference(transactionObject.optString("fedReference"));
		wire.setFrequency(transactionObject.optString("frequency"));
		wire.setRemainingInstances(transactionObject.optString("remainingInstances"));
		wire.setRecipientMessage(transactionObject.optString("recipientMessage"));
		wire.setBankMessage(transactionObject.optString("bankMessage"));
		wire.setMemo(transactionObject.optString("memo"));
		wire.setCancellable(transactionObject.optBoolean("cancellable"));
		wire.setPaymentToken(transactionObject.optString("paymentToken"));
		wire.setPaymentModelId(transactionObject.optString("paymentModelId"));
		wire.setPaymentModelToken(transactionObject.optString("paymentModelToken"));
		wire.setEditable(transactionObject.optBoolean("updatable"));
		wire.setPayeeId(transactionObject.optString("payeeId"));
		// openEnded is read as a string, not a boolean, so whatever text the server sends is
		// stored.
		wire.setOpenEnded(transactionObject.optString("openEnded"));
		wire.setToAccountMask(transactionObject.optString("payeeAccountMask"));

		return wire;
	}

	@Override
	public ServiceResponse parseValidationResponse(ServiceResponse response, JSONObject jsonResponse) {
		// isNull is true both when payment is absent and when it is JSON null, so the payment
		// fields are only read when a value is present.
		if (!jsonResponse.isNull("payment")) {
			JSONObject payment = (JSONObject) jsonResponse.opt("payment");
			response.setProcessDate(payment.optString("processDate"));
			response.setDueDate(payment.optString("dueDate"));
			response.setPaymentId(payment.optString("paymentId"));
			response.setStatus(payment.optString("status"));
		}
		// formId is copied only when the key exists, so a reply without it leaves the response's
		// form id as it was.
		if (jsonResponse.has("formId")) {
			response.setFormId(jsonResponse.optString("formId"));
		}
		// The response passed in is updated in place and returned.
		return response;
	}
}
