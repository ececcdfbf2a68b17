/*
 * Wraps the quick-pay gateway calls: each public method resolves a service URL from a path key
 * with getGatewayServiceURL, starts from getStandardParameters, adds the fields for its operation
 * and posts the table, asking post to map the reply to a response class. Failures become a generic
 * fatal error on a response built before the call, so callers get a response object rather than an
 * exception for errors raised inside the try. Verification sends the full transaction, while
 * confirmation sends only the token, form id and flags. Cancelling a pending transaction calls
 * JSONClient.connect instead and parses the reply here through
 * loadCancelPendingTransactionResponse, loadPendingTransactionItemFrom and loadRecipientFrom.
 */
package com.braletec.sig.android.service.quickpay;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Email;
import com.braletec.sig.android.domain.MobilePhoneNumber;
import com.braletec.sig.android.domain.quickpay.QuickPayAcceptMoneyResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayAcceptMoneyTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayActivityDetailResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayActivityType;
import com.braletec.sig.android.domain.quickpay.QuickPayCancelPendingTransactionResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayContact;
import com.braletec.sig.android.domain.quickpay.QuickPayDeclineResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayDeclineTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayPendingTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayRecipient;
import com.braletec.sig.android.domain.quickpay.QuickPaySendTransactionConfirmResponse;
import com.braletec.sig.android.domain.quickpay.QuickPaySendTransactionVerifyResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTodoListResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTodoReferenceResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayTransactionListResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTransactionStartResponse;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayTransactionService extends JPService {

	private static final String QUICKPAY_TRANSACTION_ACTIVITY_URL = "path_quickpay_activity";
	private static final String QUICKPAY_TODO_URL = "path_quickpay_todo_list";
	private static final String QUICKPAY_TODO_REFERENCE_URL = "path_quickpay_todo_reference";
	/**
	 * Contact label that marks an email as primary in loadEmailFrom.
	 */
	private static final String PRIMARY = "PRIMARY";
	/**
	 * Contact type that loadRecipientFrom reads as a mobile number; every other type becomes an
	 * email.
	 */
	private static final String PHONE = "PHONE";
	/**
	 * JSON key of the recipient object inside payment details.
	 */
	private static final String RECIPIENT = "recipient";

	public QuickPayTransactionService(Context applicationContext, ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	public QuickPayTodoReferenceResponse getTodoReference() {
		QuickPayTodoReferenceResponse referenceResponse = new QuickPayTodoReferenceResponse();
		try {
			String service = getGatewayServiceURL(QUICKPAY_TODO_REFERENCE_URL);
			// post replaces the pre-built response; if it throws, the empty response built above
			// receives the error instead.
			referenceResponse = post(getAppInfo(), service, getStandardParameters(getAppInfo()), QuickPayTodoReferenceResponse.class);
		} catch (Exception e) {
			referenceResponse.addGenericFatalError(e, "Could not retrieve to do items", getApplicationContext(), getAppInfo());
		}
		return referenceResponse;
	}

	public QuickPayTodoListResponse getTodoList(int startIndex) {
		return getTodoList(new Hashtable<String, String>(), startIndex);
	}

	/**
	 * The caller's table is modified in place, and the standard parameters are added last, so they
	 * overwrite any caller keys of the same name.
	 */
	public QuickPayTodoListResponse getTodoList(Hashtable<String, String> params, int startIndex) {
		QuickPayTodoListResponse todoListResponse = new QuickPayTodoListResponse();
		try {
			// Pages are fixed at 25 rows and start is the row offset, so startIndex 50 requests
			// rows 50 to 74.
			params.put("start", Integer.toString(startIndex));
			params.put("rows", "25");
			params.put("includeFrequencyList", "true");

			String service = getGatewayServiceURL(QUICKPAY_TODO_URL);
			params.putAll(getStandardParameters(getAppInfo()));
			todoListResponse = post(getAppInfo(), service, params, QuickPayTodoListResponse.class);
		} catch (Exception e) {
			todoListResponse.addGenericFatalError(e, "Could not retrieve to do items", getApplicationContext(), getAppInfo());
		}
		return todoListResponse;
	}

	public QuickPayTransactionStartResponse getTransactionStart(boolean request, String transactionId, String invoiceId) {
		QuickPayTransactionStartResponse response = new QuickPayTransactionStartResponse();
		try {
			String service = getGatewayServiceURL("path_quickpay_transaction_start");
			Hashtable<String, String> params = getStandardParameters(getAppInfo());
			// request true means money is asked for, sent as inbound; false means outbound.
			params.put("direction", request ? "inbound" : "outbound");
			if (StringUtil.isNotNullOrEmpty(transactionId)) {
				params.put("transactionId", transactionId);
			}
			if (StringUtil.isNotNullOrEmpty(invoiceId)) {
				params.put("invoiceId", invoiceId);
			}
			response = post(getAppInfo(), service, params, QuickPayTransactionStartResponse.class);
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error. Cannot start Quick Pay Transaction", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	/**
	 * At least one request must be passed and only the first is read; with none, the index fails
	 * before the try and the exception reaches the caller. Its parameters are added after the
	 * standard ones and so override them.
	 */
	public QuickPayReferenceResponse getReferenceDetails(boolean edit, QuickPayReferenceRequest... request) {
		String servicePath;

		if (edit) {
			servicePath = "path_quickpay_edit_reference";
		} else {
			servicePath = "path_quickpay_add_reference";
		}

		QuickPayReferenceResponse response = new QuickPayReferenceResponse();

		Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
		request_parameters.putAll(request[0].getRequestParameters());
		try {
			response = post(getAppInfo(), getGatewayServiceURL(servicePath), request_parameters, QuickPayReferenceResponse.class);
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unable to retrieve edit reference detail.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	/**
	 * Parameter building runs outside the try, and Hashtable.put throws NullPointerException on a
	 * null value, so fields put directly (recipient id, amount, memo, and frequency values for
	 * repeating payments) must be non-null or the exception reaches the caller.
	 */
	public QuickPaySendTransactionVerifyResponse sendQuickPayTransactionVerify(QuickPayTransaction quickPayTransaction) {
		QuickPaySendTransactionVerifyResponse response = new QuickPaySendTransactionVerifyResponse();

		String service = getGatewayServiceURL("path_quickpay_send_transaction_verify");

		Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
		// Sets the id fields first; for a limited repeating edit it puts numberOfPayments, which
		// the repeating branch below overwrites.
		addRequestValuesFromQuickPayTransaction(request_parameters, quickPayTransaction);
		request_parameters.put("selectedRecipientId", quickPayTransaction.getRecipientId());

		String formId = quickPayTransaction.getFormId();
		// A missing form id is sent as "0".
		request_parameters.put("formId", formId == null ? "0" : formId);

		if (quickPayTransaction.isRepeating()) {
			addParamIfNotNull(request_parameters, "repeatingId", quickPayTransaction.getRepeatingId());
			request_parameters.put("frequency", quickPayTransaction.getFrequency());
			// valueOrZero supplies the count here, so this value replaces the one
			// addRequestValuesFromQuickPayTransaction may have set.
			request_parameters.put("numberOfPayments", StringUtil.valueOrZero(quickPayTransaction.getNumberOfRemainingPayments()));
			request_parameters.put("unlimitedPayments", quickPayTransaction.isUnlimited() ? "true" : "false");
			addParamIfNotNull(request_parameters, "token", quickPayTransaction.getToken());
			request_parameters.put("subFrequency1", quickPayTransaction.getSubFrequency1());
			addParamIfNotNull(request_parameters, "subFrequency2", quickPayTransaction.getSubFrequency2());
		} else {
			addParamIfNotNull(request_parameters, "token", quickPayTransaction.getToken());
		}

		addParamIfNotNull(request_parameters, "selectedAccountId", quickPayTransaction.getAccountId());
		addParamIfNotNull(request_parameters, "accountType", quickPayTransaction.getAccountTypeIndicator());
		request_parameters.put("amount", quickPayTransaction.getAmount());

		if (quickPayTransaction.getSendOnDate() != null) {
			request_parameters.put("sendOnDate", StringUtil.formatDateIntoUglyGWOFormat(quickPayTransaction.getSendOnDate()));
		}

		String universalPayeeId = quickPayTransaction.getRecipient().getUniversalPayeeId();
		// The payee id is omitted when null, "0" or the text "null" in any case.
		if (universalPayeeId != null && !universalPayeeId.equals("0") && !universalPayeeId.equalsIgnoreCase("null")) {
			request_parameters.put("universalPayeeId", universalPayeeId);
		}

		// The chosen value is looked up among the recipient's contacts; a match of type email, in
		// any case, is sent as recipientEmail, and anything else, including no match at all, is
		// sent as phoneNumber.
		if (findPreferredNotificationType(quickPayTransaction.getRecipient(), quickPayTransaction.getPreferredNotificationValue()).equalsIgnoreCase("email")) {
			addParamIfNotNull(request_parameters, "recipientEmail", quickPayTransaction
					.getPreferredNotificationValue());
		} else {
			addParamIfNotNull(request_parameters, "phoneNumber", quickPayTransaction
					.getPreferredNotificationValue());
		}

		addParamIfNotNull(request_parameters, "recipientName", quickPayTransaction.getRecipient().getName());
		addParamIfNotNull(request_parameters, "recipientNickname", quickPayTransaction.getRecipient().getNickname());

		if (quickPayTransaction.getDueDate() != null) {
			request_parameters.put("dueDate", StringUtil.formatDateIntoUglyGWOFormat(quickPayTransaction.getDueDate()));
		}

		request_parameters.put("memo", quickPayTransaction.getMessage());
		addParamIfNotNull(request_parameters, "cvv", quickPayTransaction.getCVV());

		request_parameters.put("isRepeatingPayment", quickPayTransaction.isRepeating() ? "true" : "false");
		request_parameters.put("isInvoiceRequest", quickPayTransaction.isInvoiceRequest() ? "true" : "false");
		request_parameters.put("direction", quickPayTransaction.isRequest() ? "inbound" : "outbound");

		try {
			response = post(getAppInfo(), service, request_parameters, QuickPaySendTransactionVerifyResponse.class);
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error. Could not verify Quick pay send ", getApplicationContext(), getAppInfo());
		}

		return response;

	}

	private String findPreferredNotificationType(QuickPayRecipient qpRecipient, String preferredNotificationValue) {
		for (QuickPayContact quickPayContact : qpRecipient.getContacts()) {
			if (quickPayContact.getValue().equalsIgnoreCase(preferredNotificationValue)) {
				return quickPayContact.getContactType();
			}
		}
		return "PHONE";
	}

	// Sets the transaction, invoice and request transaction ids depending on whether the transaction
	// answers a request, edits an existing transaction or is a new one.
	private void addRequestValuesFromQuickPayTransaction(Hashtable<String, String> request_parameters,
			QuickPayTransaction quickPayTransaction) {
		String transactionId;
		String requestTransactionId = null;
		String invoiceId;
		// Answering a request: the new transaction gets id "0" and the request's id goes in
		// requestTransactionId, and also in invoiceId for an invoice request. With id "123" on an
		// invoice request this sends transactionId "0", invoiceId "123" and requestTransactionId
		// "123".
		if (quickPayTransaction.isResponseToARequest()) {
			transactionId = "0";
			invoiceId = quickPayTransaction.isInvoiceRequest() ? quickPayTransaction.getTransactionId() : "0";
			requestTransactionId = quickPayTransaction.getTransactionId();
		} else if (quickPayTransaction.isRepeating() && quickPayTransaction.isEditing()) {
			transactionId = quickPayTransaction.getTransactionId();
			invoiceId = "0";
			if (!quickPayTransaction.isUnlimited()) {
				request_parameters.put("numberOfPayments", quickPayTransaction.getNumberOfRemainingPayments());
			}
			// isEditing is already true in this branch, so editing is always "true" here.
			request_parameters.put("editing", quickPayTransaction.isEditing() ? "true" : "false");
		} else if (quickPayTransaction.isEditing()) {
			transactionId = quickPayTransaction.getTransactionId();
			invoiceId = "0";
			request_parameters.put("editing", quickPayTransaction.isEditing() ? "true" : "false");
		} else {
			transactionId = quickPayTransaction.getTransactionId();
			invoiceId = quickPayTransaction.getInvoiceId();
		}

		addParamIfNotNull(request_parameters, "transactionId", transactionId);
		addParamIfNotNull(request_parameters, "invoiceId", invoiceId);
		addParamIfNotNull(request_parameters, "requestTransactionId", requestTransactionId);
	}

	public QuickPaySendTransactionConfirmResponse sendQuickPayTransactionConfirm(QuickPayTransaction qpTransaction) {
		String service;
		QuickPaySendTransactionConfirmResponse response = new QuickPaySendTransactionConfirmResponse();
		Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());

		// An edit goes to the modify-confirm path with the token; a new transaction goes to the
		// add-confirm path with the direction instead.
		if (qpTransaction.isEditing()) {
			service = getGatewayServiceURL("path_quickpay_send_transaction_modify_confirm");
			if (qpTransaction.isRepeating()) {
				request_parameters.put("token", qpTransaction.getToken());
			} else {
				request_parameters.put("token", qpTransaction.getToken());
			}
		} else {
			service = getGatewayServiceURL("path_quickpay_send_transaction_add_confirm");
			request_parameters.put("direction", qpTransaction.isRequest() ? "inbound" : "outbound");
		}

		String formId = qpTransaction.getFormId();
		request_parameters.put("formId", formId == null ? "0" : formId);
		request_parameters.put("isRepeatingPayment", qpTransaction.isRepeating() ? "true" : "false");
		try {
			response = post(getAppInfo(), service, request_parameters, QuickPaySendTransactionConfirmResponse.class);
		} catch (ChaseException e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	/**
	 * Accepting money sends only the transaction id and token on top of the standard parameters.
	 */
	public QuickPayAcceptMoneyResponse sendQuickPayTransactionAcceptMoney(QuickPayAcceptMoneyTransaction qpTransaction) {
		QuickPayAcceptMoneyResponse response = new QuickPayAcceptMoneyResponse();
		String service = getGatewayServiceURL("path_quickpay_accept_money");

		Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
		request_parameters.put("transactionId", qpTransaction.getTransactionId());
		request_parameters.put("token", qpTransaction.getToken());

		try {
			response = post(getAppInfo(), service, request_parameters, QuickPayAcceptMoneyResponse.class);
		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	public QuickPayDeclineResponse sendTransactionDeclineVerify(QuickPayDeclineTransaction qpTransaction) {
		QuickPayDeclineResponse response = new QuickPayDeclineResponse();
		String service = getGatewayServiceURL("path_quickpay_decline");

		Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
		request_parameters.put("transactionId", qpTransaction.getTransactionId());
		request_parameters.put("activityType", qpTransaction.getType());
		request_parameters.put("declineReason", qpTransaction.getDeclineReason());
		request_parameters.put("isInvoiceRequest", qpTransaction.isInvoiceRequest() ? "true" : "false");
		request_parameters.put("token", qpTransaction.getToken());

		try {
			response = post(getAppInfo(), service, request_parameters, QuickPayDeclineResponse.class);
		} catch (ChaseException e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	/**
	 * cancelSingleTransaction is unboxed, so a null value throws inside the try and comes back as
	 * a fatal error.
	 */
	public QuickPayCancelPendingTransactionResponse cancelQuickPayPendingTransaction(QuickPayActivityDetailResponse quickPayTransactionItem,
			Boolean cancelSingleTransaction) {

		QuickPayCancelPendingTransactionResponse cancelPendingTransactionResponse = new QuickPayCancelPendingTransactionResponse();

		try {
			Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
			request_parameters.put("isRepeatingPayment", quickPayTransactionItem.isRepeating() ? "true" : "false");

			// For a repeating payment, a single cancel uses this instance's id and token, while
			// cancelling the series uses the recurrence's id and token.
			if (quickPayTransactionItem.isRepeating()) {
				// String concatenation turns a null id or token into the text "null" rather than
				// failing the put.
				request_parameters.put("transactionId", cancelSingleTransaction ? "" + quickPayTransactionItem.getId() : ""
						+ quickPayTransactionItem.getRecurrence().getId());
				request_parameters.put("token", cancelSingleTransaction ? "" + quickPayTransactionItem.getToken() : ""
						+ quickPayTransactionItem.getRecurrence().getToken());
			} else {
				request_parameters.put("transactionId", "" + quickPayTransactionItem.getId());
				request_parameters.put("token", "" + quickPayTransactionItem.getToken());
			}
			// cancelEntireSeries is the inverse of cancelSingleTransaction and is sent for
			// non-repeating items too.
			request_parameters.put("cancelEntireSeries", cancelSingleTransaction ? "false" : "true");

			String cancelPaymentUrl = getGatewayServiceURL("path_quickpay_cancel_pending_transactions");

			// This reply is fetched as raw JSON and mapped by hand below, unlike the other calls,
			// which post maps to a response class.
			JSONObject response = JSONClient.connect(getAppInfo(), cancelPaymentUrl, request_parameters);
			cancelPendingTransactionResponse = loadCancelPendingTransactionResponse(response);
		} catch (Exception ex) {
			cancelPendingTransactionResponse.addGenericFatalError(ex, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return cancelPendingTransactionResponse;
	}

	/**
	 * Error messages are read first; paymentDetails is parsed only when there are none, and
	 * getJSONObject throws JSONException if it is missing, which the caller catches.
	 */
	private QuickPayCancelPendingTransactionResponse loadCancelPendingTransactionResponse(JSONObject content) throws JSONException {
		QuickPayCancelPendingTransactionResponse result = new QuickPayCancelPendingTransactionResponse();
		result.setErrorMessagesFromJSONArray(content);

		if (!result.hasErrors()) {
			JSONObject paymentDetails = content.getJSONObject("paymentDetails");
			result.setPendingTransaction(loadPendingTransactionItemFrom(paymentDetails));
		}
		return result;
	}

	/**
	 * Most fields arrive as objects holding a "value" entry and are read through getValue, so an
	 * absent field becomes an empty string.
	 */
	private QuickPayPendingTransaction loadPendingTransactionItemFrom(JSONObject json) {

		QuickPayPendingTransaction qpPendingTransaction = new QuickPayPendingTransaction();

		if (json.has("transactionId")) {
			qpPendingTransaction.setTransactionId(getValue(json.optJSONObject("transactionId")));
		}
		// The presence of a status marks the transaction as submitted, whatever that status is.
		if (json.has("status")) {

			qpPendingTransaction.setStatus(getValue(json.optJSONObject("status")));
			qpPendingTransaction.setIsSubmitted(true);
		}
		if (json.has("canEdit")) {

			qpPendingTransaction.setCanEdit(getValue(json.optJSONObject("canEdit")));
		}
		if (json.has("canCancel")) {

			qpPendingTransaction.setCanCancel(getValue(json.optJSONObject("canCancel")));
		}
		if (json.has(RECIPIENT)) {

			qpPendingTransaction.setRecipient(loadRecipientFrom(json.optJSONObject(RECIPIENT)));
		}
		// The key alone is not enough: repeating fields are set only when repeatingInfo is a JSON
		// object.
		if (json.has("repeatingInfo")) {
			JSONObject repeatingInfo = json.optJSONObject("repeatingInfo");
			if (repeatingInfo != null) {

				qpPendingTransaction.setRepeating(true);

				qpPendingTransaction.setFrequency(repeatingInfo.optString("frequency"));
				qpPendingTransaction.setFrequencyLabel(repeatingInfo.optString("frequencyLabel"));
				// Only an openEnded value of "true", in any case, marks the series as unlimited.
				qpPendingTransaction.setUnlimited("true".equalsIgnoreCase(repeatingInfo.optString("openEnded")));
				qpPendingTransaction.setNumberOfRemainingPayments(repeatingInfo.optString("numberOfRemainingPayments"));
				qpPendingTransaction.setNextPaymentDate(StringUtil
						.dateFromUglyGWOFormattedString(repeatingInfo.optString("nextDeliverByDate")));
 
				qpPendingTransaction.setNextSendOnDate(StringUtil.dateFromUglyGWOFormattedString(repeatingInfo.optString("nextSendonDate")));
				qpPendingTransaction.setRepeatingToken(repeatingInfo.optString("token"));
				qpPendingTransaction.setRepeatingId(repeatingInfo.optString("repeatingId"));
				
			}
		}
		
		// The fields from here on are read unconditionally and default to empty strings when
		// absent.
		qpPendingTransaction.setDisplayDate(getValue(json.optJSONObject("displayDate")));
		qpPendingTransaction.setAmount(getValue(json.optJSONObject("amount")));
		// optJSONObject returns null when payFromAccount is missing, which makes the account reads
		// below throw; the caller's catch turns that into a fatal error.
		JSONObject payFromAccountObj = json.optJSONObject("payFromAccount");
		qpPendingTransaction.setAccountName(getAccountName(payFromAccountObj));
		qpPendingTransaction.setAccountId(getAccountId(payFromAccountObj));
		qpPendingTransaction.setAccountTypeIndicator(payFromAccountObj.optString("accountType", null));
		qpPendingTransaction.setToken(getValue(json.optJSONObject("token")));
		qpPendingTransaction.setMessage(getValue(json.optJSONObject("memo")));
		qpPendingTransaction.setSendOnDate(sentOnDate(json));

		return qpPendingTransaction;
	}

	private String getAccountName(JSONObject payFromAccount) {
		return payFromAccount.optString("displayName");
	}

	private Date sentOnDate(JSONObject jsonObject) {
		// Reads the "sentOn" wrapper; an absent field passes an empty string to the date parser.
		return StringUtil.dateFromUglyGWOFormattedString(getValue(jsonObject.optJSONObject("sentOn")));
	}

	private String getAccountId(JSONObject payFromAccount) {
		return payFromAccount.optString("id");
	}

	/**
	 * Plain fields default to empty strings through optString, and the nickname is set only when
	 * present and not JSON null.
	 */
	public QuickPayRecipient loadRecipientFrom(JSONObject jsonObject) {
		QuickPayRecipient qpRecipient = new QuickPayRecipient();
		qpRecipient.setName(jsonObject.optString("name"));
		qpRecipient.setId(jsonObject.optString("id"));
		qpRecipient.setToken(jsonObject.optString("token"));
		qpRecipient.setStatus(jsonObject.optString("status"));
		qpRecipient.setRecipientId(jsonObject.optString("recipientId"));
		if (!jsonObject.isNull("nickName")) {
			qpRecipient.setNickname(jsonObject.optString("nickName"));
		}

		JSONArray jsonArray;

		try {
			// A missing or non-array contacts entry is logged and treated as no contacts.
			jsonArray = jsonObject.getJSONArray("contacts");
		} catch (JSONException e) {
			jsonArray = new JSONArray();
			JPLog.e("Failed to parse contacts portion of recipient", e);
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject currentContact;

			try {
				if (!jsonArray.isNull(i)) {
					currentContact = jsonArray.getJSONObject(i);
				} else {
					// A null entry ends parsing, returning the recipient with only the contacts
					// read before it.
					return qpRecipient;
				}
			} catch (JSONException e) {
				// An entry that is not an object becomes an empty object, which has no contact
				// type and so is added as an email with empty values.
				currentContact = new JSONObject();
				JPLog.e("", e);
			}

			// Each phone entry is passed to setMobileNumberObj in turn; entries of any other type
			// are added as emails.
			if (PHONE.equalsIgnoreCase(currentContact.optString("contactType"))) {
				qpRecipient.setMobileNumberObj(new MobilePhoneNumber(currentContact.optString("value"), currentContact.optString("id"), currentContact
						.optString("label")));
			} else {
				qpRecipient.addEmail(loadEmailFrom(currentContact));
			}
		}

		return qpRecipient;
	}

	private Email loadEmailFrom(JSONObject jsonObject) {
		// The email is primary only when its label equals PRIMARY ignoring case.
		Boolean isPrimary = PRIMARY.equalsIgnoreCase(jsonObject.optString("label"));
		return new Email(jsonObject.optString("value"), isPrimary, jsonObject.optString("id"));
	}

	/**
	 * Unwraps {"value": ...}: a missing object or a JSON-null value gives ""; for example
	 * {"value":"12.50"} gives "12.50".
	 */
	private String getValue(JSONObject amount) {
		return amount != null && !amount.isNull("value") ? amount.optString("value") : "";
	}

	public QuickPayTransactionListResponse getQuickPayActivity(QuickPayActivityType type, int start, boolean listPending) {
		return getQuickPayActivity(type, start, listPending, null);
	}

	public QuickPayTransactionListResponse getQuickPayActivity(QuickPayActivityType type, int start, boolean listPending, String sortBy) {
		QuickPayTransactionListResponse response = new QuickPayTransactionListResponse();
		try {
			Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
			request_parameters.put("start", Integer.toString(start));
			request_parameters.put("rows", Integer.toString(25));

			// Listing pending items sends listPending and no activity type, so type is only
			// dereferenced, and must be non-null, when listPending is false.
			if (listPending) {
				request_parameters.put("listPending", "true");
			} else {
				request_parameters.put("activityType", type.name());
			}

			// With no sort column given, results are sorted by date.
			if (sortBy == null) {
				request_parameters.put("sortByColumn", "date");
			} else {
				request_parameters.put("sortByColumn", sortBy);
			}
			String service = getGatewayServiceURL(QUICKPAY_TRANSACTION_ACTIVITY_URL);
			response = post(getAppInfo(), service, request_parameters, QuickPayTransactionListResponse.class);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error, could not retrieve Quick Pay activity", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	public QuickPayTransactionListResponse getQuickPayActivityDetailList(String transactionId, QuickPayActivityType type, String isInvoiceRequest) {
		QuickPayTransactionListResponse response = new QuickPayTransactionListResponse();

		try {

			String service = getGatewayServiceURL("path_quickpay_activity_details");
			Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
			request_parameters.put("transactionId", transactionId);
			request_parameters.put("activityType", type.name());
			// The invoice flag is forwarded as given and omitted when null.
			if (isInvoiceRequest != null) {
				request_parameters.put("isInvoiceRequest", isInvoiceRequest);
			}

			response = post(getAppInfo(), service, request_parameters, QuickPayTransactionListResponse.class);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}

	public QuickPayActivityDetailResponse getQuickPayActivityDetails(String transactionId, QuickPayActivityType type, String isInvoiceRequest) {

		QuickPayActivityDetailResponse response = new QuickPayActivityDetailResponse();
		String service = null;

		try {

			// The detail path depends on the activity type, and for requests also on the invoice
			// flag; for example, RequestSent with "TRUE" selects the invoice-request-sent path.
			switch (type) {
			case MoneyReceived:
				service = getGatewayServiceURL("path_quickpay_activity_money_received_details");
				break;
			case MoneySent:
				service = getGatewayServiceURL("path_quickpay_activity_money_sent_details");
				break;
			case RequestReceived:
				if (StringUtil.isNotNullOrEmpty(isInvoiceRequest) && isInvoiceRequest.equalsIgnoreCase("true"))
				{
					service = getGatewayServiceURL("path_quickpay_activity_invoice_request_received_details");

				} else
				{
					service = getGatewayServiceURL("path_quickpay_activity_request_received_details");
				}
				break;
			case RequestSent:
				if (StringUtil.isNotNullOrEmpty(isInvoiceRequest) && isInvoiceRequest.equalsIgnoreCase("true"))
				{
					service = getGatewayServiceURL("path_quickpay_activity_invoice_request_sent_details");
				} else{
					service = getGatewayServiceURL("path_quickpay_activity_request_sent_details");
				}
 				break;
			}
 			Hashtable<String, String> request_parameters = getStandardParameters(getAppInfo());
			request_parameters.put("transactionId", transactionId);
			
			response = post(getAppInfo(), service, request_parameters, QuickPayActivityDetailResponse.class);
			// post returns a new object, so the activity type is set on it afterwards for callers
			// to know which kind of detail they hold.
			response.setActivityType(type);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
		}

		return response;
	}
}
