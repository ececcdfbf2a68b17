/*
 * Maps transfer JSON into TransferTransaction objects and reads transfer validation replies.
 * ResponseParser.parseList calls convertToTransaction once per page item, and
 * parseValidationResponse rebuilds a ServiceResponse from the payment object and copies the
 * top-level formId onto it.
 */
package com.braletec.sig.android.service.movemoney;

import com.braletec.sig.android.domain.TransferTransaction;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TransfersResponseParser extends ResponseParser<TransferTransaction> {

	public TransfersResponseParser() {
	}

	@Override
	protected TransferTransaction convertToTransaction(final JSONObject response) {
		// optString yields an empty string and optBoolean false for absent keys, so a sparse item
		// still produces a transaction with blank fields rather than failing.
		TransferTransaction transaction = new TransferTransaction();
		transaction.setTransactionId(response.optString("paymentId"));
		transaction.setFromAccountId(response.optString("fundingAccountId"));
		transaction.setAmount(new Dollar(response.optString("amount")));
		transaction.setDeliverByDate(response.optString("dueDate"));
		transaction.setPaymentToken(response.optString("paymentToken"));
		transaction.setMemo(response.optString("memo"));
		transaction.setSendOnDate(response.optString("processDate"));
		transaction.setToAccountId(response.optString("creditAccountId"));

		transaction.setCancellable(response.optBoolean("cancellable"));
		transaction.setEditable(response.optBoolean("updatable"));

		transaction.setFromAccountNickname(response.optString("fundingAccountNickName"));
		transaction.setFromAccountMask(response.optString("fundingAccountNumber"));
		transaction.setToAccountNickname(response.optString("creditAccountNickName"));
		// creditAccountNumber feeds both the to-account number and its mask, whereas
		// fundingAccountNumber feeds only the from-account mask.
		transaction.setToAccountNumber(response.optString("creditAccountNumber"));
		transaction.setToAccountMask(response.optString("creditAccountNumber"));
		transaction.setStatus(response.optString("status"));

		// frequency is stored twice, through setFrequency and setMMBFrequency.
		transaction.setFrequency(response.optString("frequency"));
		transaction.setMMBFrequency(response.optString("frequency"));
		transaction.setRemainingInstances(response.optString("remainingInstances"));
		transaction.setPaymentModelId(response.optString("paymentModelId"));
		transaction.setPaymentModelToken(response.optString("paymentModelToken"));
		transaction.setOpenEnded(response.optString("openEnded"));
		transaction.setPayOn(response.optString("payOnDescription"));
		transaction.setDuration(response.optString("duration"));
		transaction.setRepeatingSeriesCancelable(response.optBoolean("repeatingSeriesCancelable"));
		transaction.setRepeatingSeriesUpdatable(response.optBoolean("repeatingSeriesUpdatable"));

		// The isNull guards skip both absent keys and explicit JSON nulls, leaving the display
		// names as the new transaction had them.
		if (!response.isNull("fundingAccountDisplayName")) {
			transaction.setFundingAccountDisplayName(response.optString("fundingAccountDisplayName"));
		}

		if (!response.isNull("creditAccountDisplayName")) {
			transaction.setCreditAccountDisplayName(response.optString("creditAccountDisplayName"));
		}

		return transaction;
	}

	@Override
	public ServiceResponse parseValidationResponse(ServiceResponse response, JSONObject jsonObject) {
		// When payment is present, the passed-in response is replaced by a fresh one deserialized
		// from it, so anything the caller had set on the original is dropped.
		if (!jsonObject.isNull("payment")) {
			JSONObject payment = (JSONObject) jsonObject.opt("payment");
			response = JPService.fromJson(payment.toString(), ServiceResponse.class);
		}

		if (jsonObject.has("formId")) {
			// A formId that getString cannot read is logged and the response is returned without
			// it.
			try {
				response.setFormId(jsonObject.getString("formId"));
			} catch (JSONException e) {
				JPLog.e(e);
			}
		}

		return response;
	}

}
