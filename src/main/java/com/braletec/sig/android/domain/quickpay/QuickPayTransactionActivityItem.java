/*
 * Represents one QuickPay activity entry in server shape, where most fields are LabeledValue
 * pairs. It implements the same display interface as QuickPayTransaction by unwrapping getValue()
 * or deriving a value. Some interface methods check for null and return a fallback, while others
 * dereference directly and need their fields to be filled. isTodoItem is worked out from whether
 * the received-on and accepted-on values are present.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.LabeledValue;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field or
 * method change alters it for previously serialized instances.
 */
public class QuickPayTransactionActivityItem implements IQuickPayDisplayableTransaction, Serializable {

	/**
	 * Each LabeledValue field pairs a label with its value; the interface methods below read only
	 * getValue().
	 */
	private LabeledValue canEdit;
	private LabeledValue canCancel;
	private LabeledValue canInquire;
	private LabeledValue dueDate;
	private LabeledValue token;
	private LabeledValue recipientCode;
	private LabeledValue memo;
	private QuickPayRepeatingInfo repeatingInfo;
	private QuickPayRecipient recipient;
	private QuickPayRecipient sender;
	private LabeledValue amount;
	private LabeledValue status;
	private LabeledValue transactionId;
	private LabeledValue completed;
	private LabeledValue type;
	private LabeledValue displayDate;
	private LabeledValue sentOn;
	private LabeledValue isInvoiceRequest;
	private LabeledValue invoiceNumber;
	private PayFromAccount payFromAccount;
	private LabeledValue isSmsEligible;
	private LabeledValue moneySentFootnote;
	private LabeledValue expiredDate;
	/**
	 * Unlike the surrounding fields, these two are plain strings with no label, and they are not
	 * used by any interface method here.
	 */
	private String frequencyLabel;
	private String duration;
	private LabeledValue fundsAvailabilityMessage;
	private LabeledValue declineReason;
	private LabeledValue receivedOn;
	private LabeledValue acceptedOn;

	public LabeledValue getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(LabeledValue transactionId) {
		this.transactionId = transactionId;
	}

	public LabeledValue getStatus() {
		return status;
	}

	public void setStatus(LabeledValue status) {
		this.status = status;
	}

	public LabeledValue getAmount() {
		return amount;
	}

	public void setAmount(LabeledValue amount) {
		this.amount = amount;
	}

	public LabeledValue getCompleted() {
		return completed;
	}

	public void setCompleted(LabeledValue completed) {
		this.completed = completed;
	}

	public QuickPayRepeatingInfo getRepeatingInfo() {
		return repeatingInfo;
	}

	public void setRepeatingInfo(QuickPayRepeatingInfo repeatingInfo) {
		this.repeatingInfo = repeatingInfo;
	}

	@Override
	public QuickPayRecipient getSender() {
		return sender;
	}

	public void setSender(QuickPayRecipient sender) {
		this.sender = sender;
	}

	@Override
	public QuickPayRecipient getSenderOrRecipient() {
		return (sender != null) ? sender : recipient;
	}

	public PayFromAccount getPayFromAccount() {
		return payFromAccount;
	}

	public void setPayFromAccount(PayFromAccount payFromAccount) {
		this.payFromAccount = payFromAccount;
	}

	public LabeledValue getIsInvoiceRequest() {
		return isInvoiceRequest;
	}

	public void setIsInvoiceRequest(LabeledValue isInvoiceRequest) {
		this.isInvoiceRequest = isInvoiceRequest;
	}

	public LabeledValue getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(LabeledValue invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public LabeledValue getType() {
		return type;
	}

	public void setType(LabeledValue type) {
		this.type = type;
	}

	public LabeledValue getDisplayDate() {
		return displayDate;
	}

	public void setDisplayDate(LabeledValue displayDate) {
		this.displayDate = displayDate;
	}

	public LabeledValue getSentOn() {
		return sentOn;
	}

	public void setSentOn(LabeledValue sentOn) {
		this.sentOn = sentOn;
	}

	public LabeledValue getDueDate() {
		return dueDate;
	}

	public void setDueDate(LabeledValue dueDate) {
		this.dueDate = dueDate;
	}

	public LabeledValue getToken() {
		return token;
	}

	public void setToken(LabeledValue token) {
		this.token = token;
	}

	public LabeledValue getRecipientCode() {
		return recipientCode;
	}

	public void setRecipientCode(LabeledValue recipientCode) {
		this.recipientCode = recipientCode;
	}

	public LabeledValue getMessage() {
		return memo;
	}

	public void setMessage(LabeledValue memo) {
		this.memo = memo;
	}

	public LabeledValue getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(LabeledValue canEdit) {
		this.canEdit = canEdit;
	}

	public LabeledValue getCanCancel() {
		return canCancel;
	}

	public void setCanCancel(LabeledValue canCancel) {
		this.canCancel = canCancel;
	}

	public LabeledValue getCanInquire() {
		return canInquire;
	}

	public void setCanInquire(LabeledValue canInquire) {
		this.canInquire = canInquire;
	}

	public void setRecipient(QuickPayRecipient recipient) {
		this.recipient = recipient;
	}

	public LabeledValue getDeclineReason() {
		return declineReason;
	}

	public void setDeclineReason(LabeledValue declineReason) {
		this.declineReason = declineReason;
	}

	public LabeledValue getReceivedOn() {
		return receivedOn;
	}

	public void setReceivedOn(LabeledValue receivedOn) {
		this.receivedOn = receivedOn;
	}

	public LabeledValue getAcceptedOn() {
		return acceptedOn;
	}

	public void setAcceptedOn(LabeledValue acceptedOn) {
		this.acceptedOn = acceptedOn;
	}

	/***
	 * Responsible for finding out if the transaction is in to-dos
	 */
	public boolean isTodoItem() {
		// True only when both receivedOn and acceptedOn are absent. Each counts as absent when the
		// field is null, its value is null, or its value is "". For example, receivedOn with value
		// "" and acceptedOn null gives true, while any non-empty acceptedOn value gives false.
		return ((getReceivedOn() == null || getReceivedOn().getValue() == null || getReceivedOn().getValue().equals("")) && (getAcceptedOn() == null
				|| getAcceptedOn().getValue() == null || getAcceptedOn().getValue().equals("")));
	}

	@Override
	public String getNicknameValue() {
		// Prefers recipient, the reverse of getSenderOrRecipient. Within the chosen party, the
		// nickname is used unless it is null, and then the name. An empty nickname is returned as
		// is, and the result is null when neither party is set.
		return (getRecipient() != null) ? (getRecipient().getNickname() != null) ? getRecipient().getNickname() : getRecipient().getName()
				: (getSender() != null) ? (getSender().getNickname() != null) ? getSender().getNickname() : getSender().getName() : null;
	}

	@Override
	public String getEmailValue() {
		// Requires recipient to be set; there is no fallback to sender here.
		return getRecipient().getEmail();
	}

	@Override
	public String getAccountNameValue() {
		// Requires payFromAccount to be set.
		return getPayFromAccount().getDisplayName();
	}

	@Override
	public String getAmountValue() {
		// This and the transaction id, status and sent-on getters below dereference their field
		// directly, so each field must be set before the call.
		return getAmount().getValue();
	}

	@Override
	public String getMessageValue() {
		return getMessage().getValue();
	}

	@Override
	public boolean hasInvoice() {
		// Always false for activity items, whatever invoiceNumber holds.
		return false;
	}

	@Override
	public boolean isInvoiceRequest() {
		// A missing field gives false, but a present field must carry a non-null value or
		// equalsIgnoreCase throws. Matching ignores case, so "TRUE" counts as true.
		return getIsInvoiceRequest() != null && getIsInvoiceRequest().getValue().equalsIgnoreCase("true");
	}

	@Override
	public String getTransactionValue() {
		return getTransactionId().getValue();
	}

	@Override
	public String getStatusValue() {
		return getStatus().getValue();
	}

	@Override
	public String getSentOnValue() {
		return getSentOn().getValue();
	}

	@Override
	public QuickPayRecipient getRecipient() {
		return recipient;
	}

	@Override
	public String getSenderCodeValue() {
		// The sender code comes from the sender's recipient id, so sender must be set.
		return getSender().getRecipientId();
	}

	@Override
	public String getSmsReason() {
		// Activity items carry no SMS reason, so this always returns null.
		return null;
	}

	@Override
	public boolean isSmsEligible() {
		// Uses the same rule as isInvoiceRequest: a null field gives false, and a present field
		// needs a non-null value.
		return (getIsSmsEligible() != null) ? getIsSmsEligible().getValue().equalsIgnoreCase("true") : false;
	}

	@Override
	public boolean isRepeating() {
		// Repeating is inferred only from whether repeatingInfo is present, not from its contents.
		return getRepeatingInfo() != null;
	}

	public LabeledValue getIsSmsEligible() {
		return isSmsEligible;
	}

	public void setIsSmsEligible(LabeledValue isSmsEligible) {
		this.isSmsEligible = isSmsEligible;
	}

	public void setExpiredDate(LabeledValue expiredDate) {
		this.expiredDate = expiredDate;
	}

	public LabeledValue getExpiredDate() {
		return expiredDate;
	}

	@Override
	public String getExpiredDateValue() {
		// Unlike most of the value getters here, this checks for a null field and returns null; a
		// present field's value is passed to StringUtil.formatDate.
		return expiredDate == null ? null : StringUtil.formatDate(expiredDate.getValue());
	}

	public LabeledValue getMoneySentFootnote() {
		return moneySentFootnote;
	}

	public void setMoneySentFootnote(LabeledValue moneySentFootnote) {
		this.moneySentFootnote = moneySentFootnote;
	}

	public LabeledValue getFundsAvailabilityMessage() {
		return fundsAvailabilityMessage;
	}

	public void setFundsAvailabilityMessage(LabeledValue fundsAvailabilityMessage) {
		this.fundsAvailabilityMessage = fundsAvailabilityMessage;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFrequencyLabel() {
		return frequencyLabel;
	}

	public void setFrequencyLabel(String frequencyLabel) {
		this.frequencyLabel = frequencyLabel;
	}

}
