/*
 * Holds one QuickPay payment or request as a mutable, serializable bean of strings, dates and
 * flags, and implements IQuickPayDisplayableTransaction by forwarding each *Value method to its
 * plain getter. The sender and recipient objects feed several derived reads, but not in the same
 * order: getNickName tries the recipient first, while getSenderOrRecipient and the default
 * notification value try the sender first. A few setters convert input rather than store it: the
 * due date is parsed from a display string, and the edit and cancel flags are parsed from text.
 * Getters that read through recipient need it to be set before they are called.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class QuickPayTransaction implements IQuickPayDisplayableTransaction, Serializable {

	/**
	 * Fixed stream id, so instances serialized under this value still deserialize after field
	 * changes; changing it makes such older serialized data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6941893359514170784L;
	/**
	 * Either party may be null; the fallback getters below decide which one is read, and in which
	 * order.
	 */
	private QuickPayRecipient recipient;
	private QuickPayRecipient sender;
	private String senderCode;
	private String accountId;
	private String accountName;
	private String amount;
	private Date sendOnDate;
	private String memo;
	private String status;
	private String transactionId;
	private String CVV;
	/**
	 * Starts false and changes only through setIsSubmitted.
	 */
	private boolean isSubmitted = false;
	private String invoiceId;
	private boolean repeating = false;
	private boolean unlimited = false;
	private Date nextPaymentDate;
	private String payFromAccountName;
	private String numberOfRemainingPayments;
	private boolean isRequest;
	private String frequency;
	private Date dueDate;
	private Date deliverByDate;
	private Date nextSendOnDate;
	private String type;
	private String token;
	private String sentOn;
	private String formId;
	/**
	 * Both permission flags default to true and stay true until setCanEdit or setCanCancel parses
	 * a value from text.
	 */
	private boolean canEdit = true;
	private boolean canCancel = true;
	private boolean isResponseToARequest = false;
	private boolean isInvoiceRequest = false;
	private String smsReason;
	private boolean smsEligible;
	private boolean isEditing;
	private String accountTypeIndicator;
	private String requestTransactionId;
	private String frequencyLabel;
	private String payOnDescription;
	private String duration;
	private String repeatingId;
	private String repeatingToken;
	private String expiredDate;
	private String preferredNotificationValue;
	private String subFrequency1;
	private String subFrequency2;

	private String acceptedOn;

	@Override
	public QuickPayRecipient getRecipient() {
		return recipient;
	}

	public void setRecipient(QuickPayRecipient recipient) {
		this.recipient = recipient;
	}

	/**
	 * Reads through recipient with no null check, so calling this before setRecipient throws
	 * NullPointerException.
	 */
	public String getRecipientId() {
		return recipient.getRecipientId();
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Each *Value override simply calls the matching getter here, so code written against the
	 * interface sees the same values as direct callers.
	 */
	@Override
	public String getAccountNameValue() {
		return getAccountName();
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public Date getSendOnDate() {
		return sendOnDate;
	}

	public String getMessage() {
		return memo;
	}

	public void setMessage(String message) {
		this.memo = message;
	}

	/**
	 * Like getRecipientId, this needs recipient to be non-null.
	 */
	public String getRecipientEmail() {
		return recipient.getEmail();
	}

	/**
	 * Falls back to sender only when recipient is null. A recipient whose nickname is null still
	 * returns null, even if a sender with a nickname is set.
	 */
	public String getNickName() {
		if (recipient != null) {
			return recipient.getNickname();
		} else if (sender != null) {
			return sender.getNickname();
		}

		return null;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public String getCVV() {
		return CVV;
	}

	public void setCVV(String cvv) {
		CVV = cvv;
	}

	public boolean isSubmitted() {
		return isSubmitted;
	}

	/**
	 * The argument is stored as the submitted flag that isSubmitted reads.
	 */
	public void setIsSubmitted(boolean confirmed) {
		this.isSubmitted = confirmed;
	}

	@Override
	public String getEmailValue() {
		return getRecipientEmail();
	}

	@Override
	public String getNicknameValue() {
		return getNickName();
	}

	@Override
	public String getAmountValue() {
		return getAmount();
	}

	@Override
	public String getMessageValue() {
		return getMessage();
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	@Override
	public String getTransactionValue() {
		return getTransactionId();
	}

	@Override
	public String getStatusValue() {
		return getStatus();
	}

	public void setRequest(boolean request) {
		this.isRequest = request;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setUnlimited(boolean unlimited) {
		this.unlimited = unlimited;
	}

	public boolean isUnlimited() {
		return unlimited;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	@Override
	public boolean isRepeating() {
		return repeating;
	}

	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Takes a display-format string but stores a Date, so what getDueDate returns is whatever
	 * StringUtil.dateFromDisplayString produced from the input.
	 */
	public void setDueDate(String dueDate) {
		this.dueDate = StringUtil.dateFromDisplayString(dueDate);
	}

	public Date getNextPaymentDate() {
		return nextPaymentDate;
	}

	public void setNextPaymentDate(Date nextPaymentDate) {
		this.nextPaymentDate = nextPaymentDate;
	}

	public String getPayFromAccountName() {
		return payFromAccountName;
	}

	public void setPayFromAccountName(String payFromAccountName) {
		this.payFromAccountName = payFromAccountName;
	}

	public void setSendOnDate(Date sendOnDate) {
		this.sendOnDate = sendOnDate;
	}

	public Date getDeliverByDate() {
		return deliverByDate;
	}

	public void setDeliverByDate(Date deliverByDate) {
		this.deliverByDate = deliverByDate;
	}

	public String getNumberOfRemainingPayments() {
		return numberOfRemainingPayments;
	}

	public void setNumberOfRemainingPayments(String numberOfRemainingPayments) {
		this.numberOfRemainingPayments = numberOfRemainingPayments;
	}

	public Date getNextSendOnDate() {
		return nextSendOnDate;
	}

	public void setNextSendOnDate(Date nextSendOnDate) {
		this.nextSendOnDate = nextSendOnDate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getRepeatingToken() {
		return repeatingToken;
	}

	public void setRepeatingToken(String token) {
		this.repeatingToken = token;
	}

	public String getRepeatingId() {
		return repeatingId;
	}

	public void setRepeatingId(String id) {
		this.repeatingId = id;
	}

	public String getSentOn() {
		return sentOn;
	}

	public void setSentOn(String sentOn) {
		this.sentOn = sentOn;
	}

	@Override
	public String getSentOnValue() {
		return getSentOn();
	}

	/**
	 * Declared here among the methods; like every other non-transient field, it is part of the
	 * serialized state and defaults to false.
	 */
	private boolean displayConfirmation;

	public void setDisplayConfirmation(boolean displayConfirmation) {
		this.displayConfirmation = displayConfirmation;
	}

	public boolean isDisplayConfirmation() {
		return displayConfirmation;
	}

	@Override
	public String getSenderCodeValue() {
		return getSenderCode();
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormId() {
		return formId;
	}

	public void setCanEdit(String canEdit) {
		// Calls equalsIgnoreCase on the argument itself, so a null argument throws
		// NullPointerException. "TRUE" or "true" gives true, and any other text gives false.
		this.canEdit = (canEdit.equalsIgnoreCase("true")) ? true : false;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanCancel(String canCancel) {
		// The literal comes first, so a null argument sets canCancel to false instead of throwing;
		// matching is case-insensitive as in setCanEdit.
		if ("true".equalsIgnoreCase(canCancel)) {
			this.canCancel = true;
		}
		else {
			this.canCancel = false;
		}
	}

	public boolean isCanCancel() {
		return canCancel;
	}

	@Override
	public boolean hasInvoice() {
		// The invoice flag is derived from invoiceId alone, following whatever
		// StringUtil.isNotBlank counts as blank; no separate field stores it.
		return StringUtil.isNotBlank(invoiceId);
	}

	public boolean isResponseToARequest() {
		return isResponseToARequest;
	}

	public void setResponseToARequest(boolean isResponseToARequest) {
		this.isResponseToARequest = isResponseToARequest;
	}

	@Override
	public boolean isInvoiceRequest() {
		return isInvoiceRequest;
	}

	public void setInvoiceRequest(boolean isInvoiceRequest) {
		this.isInvoiceRequest = isInvoiceRequest;
	}

	public void setSmsReason(String smsReason) {
		this.smsReason = smsReason;
	}

	@Override
	public String getSmsReason() {
		return smsReason;
	}

	public void setSmsEligible(boolean smsEligible) {
		this.smsEligible = smsEligible;
	}

	@Override
	public boolean isSmsEligible() {
		return smsEligible;
	}

	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setAccountTypeIndicator(String accountTypeIndicator) {
		this.accountTypeIndicator = accountTypeIndicator;
	}

	public String getAccountTypeIndicator() {
		return accountTypeIndicator;
	}

	public String getRequestTransactionId() {
		return requestTransactionId;
	}

	public void setRequestTransactionId(String requestTransactionId) {
		this.requestTransactionId = requestTransactionId;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getFrequencyLabel() {
		return frequencyLabel;
	}

	public void setFrequencyLabel(String frequencyLabel) {
		this.frequencyLabel = frequencyLabel;
	}

	public void setPayOnDescription(String payOnDescription) {
		this.payOnDescription = payOnDescription;
	}

	public String getPayOnDescription() {
		return payOnDescription;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	@Override
	public QuickPayRecipient getSender() {
		return sender;
	}

	@Override
	public QuickPayRecipient getSenderOrRecipient() {
		// Prefers sender, which is the reverse of getNickName; with both null it returns null.
		return (sender != null) ? sender : recipient;
	}

	public void setSender(QuickPayRecipient sender) {
		this.sender = sender;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	@Override
	public String getExpiredDateValue() {
		// The raw expiredDate string is kept as set, and StringUtil.formatDate is applied on every
		// read.
		return StringUtil.formatDate(expiredDate);
	}

	public String getPreferredNotificationValue() {
		// A value set explicitly wins. When it is null or empty, a default is worked out from the
		// parties on each call and never stored back into the field.
		return StringUtil.isNullOrEmpty(preferredNotificationValue) ? getDefaultPreferredNotificationValue()
				: preferredNotificationValue;
	}

	public void setPreferredNotificationValue(String preferredNotificationValue) {
		this.preferredNotificationValue = preferredNotificationValue;
	}

	public String getAcceptedOn() {
		return acceptedOn;
	}

	public void setAcceptedOn(String acceptedOn) {
		this.acceptedOn = acceptedOn;
	}

	private String getDefaultPreferredNotificationValue() {
		// Sender is used when present, otherwise recipient, and the result is null when neither is
		// set.
		return (sender == null && recipient == null) ? null
				: (sender != null) ? getDefaultPreferredNotificationValueFromQPRecipient(sender)
						: getDefaultPreferredNotificationValueFromQPRecipient(recipient);
	}

	private String getDefaultPreferredNotificationValueFromQPRecipient(QuickPayRecipient recipient) {
		String email = recipient.getEmail();
		// Uses the email unless it is null or empty, then the mobile number. For example, an email
		// of "" with a mobile number set returns the mobile number.
		return StringUtil.isNullOrEmpty(email) ? recipient.getMobileNumber() : email;
	}

	public String getSubFrequency1() {
		return subFrequency1;
	}

	public void setSubFrequency1(String value) {
		this.subFrequency1 = value;
	}

	public String getSubFrequency2() {
		return subFrequency2;
	}

	public void setSubFrequency2(String value) {
		this.subFrequency2 = value;
	}
}
