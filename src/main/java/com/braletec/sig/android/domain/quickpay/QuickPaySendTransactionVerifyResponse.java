/*
 * Holds the server's reply to verifying a QuickPay send before it is confirmed, as a bean that
 * Gson fills from JSON and that Java serialization can carry. Amounts and dates stay as unparsed
 * strings, and the fee, SMS and duplicate-payment texts arrive ready to show. The only derived
 * value is isNickNameMatched(), which turns a yes/no string into a boolean. Every other accessor
 * reads or writes one field unchanged, and several fields have two setters that write the same
 * value.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Status and error handling come from JPResponse, and this class adds only payment details and
 * flags. Any object stored in a field must be Serializable too, or writing an instance throws
 * NotSerializableException.
 */
public class QuickPaySendTransactionVerifyResponse extends JPResponse implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized under the
     * old id fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1065190196045166061L;

    /**
     * Gson fills this from the JSON key accountDisplayName. Unannotated fields are matched by
     * their own names under Gson's default naming, so renaming one changes which JSON key it
     * reads.
     */
    @SerializedName("accountDisplayName")
    private String accountName;
    /**
     * Deserialized as a whole nested object. When it is set, QuickPayRecipient must be
     * Serializable for this response to serialize.
     */
    private QuickPayRecipient recipient;
    /**
     * Kept exactly as the server sends it, with no numeric parsing, so any formatting or
     * arithmetic is left to the caller.
     */
    private String amount;
    private String invoiceId;
    private String sendOnDate;
    private String dueDate;
    private String memo;
    private String formId;
    private String frequencyLabel;
    private String payOnDescription;
    private String duration;
    private String feeDisclaimer;
    private String smsReason;
    private String duplicateMessage;
    private String nickname;
    private String inboundMemo;
    private String inboundDueDate;
    private String outboundMemo;
    private String outboundSendOnDate;
    private String duplicateLeftButton;
    private String duplicateRightButton;
    private String feeNotice;

    /**
     * Mapped from the JSON key isRepeatingPayment. Gson writes the field directly, so the setter
     * and isRepeatingPayment() serve only code in the app.
     */
    @SerializedName("isRepeatingPayment")
    private boolean repeatingPayment;

    /**
     * Filled from the JSON key duplicate. Both setIsDuplicate and setDuplicate write this field,
     * and getIsDuplicate reads it.
     */
    @SerializedName("duplicate")
    private boolean isDuplicate;

    /**
     * Has no annotation, so the JSON key must be exactly isAtmEligible. setAtmEligible and
     * getIsAtmEligible use different prefixes but touch this same field.
     */
    private boolean isAtmEligible;
    /**
     * Written by both setIsWarning and setWarning, and read by isWarning().
     */
    private boolean isWarning;

    /**
     * Mapped from the JSON key isSmsEligible onto a field without the prefix.
     */
    @SerializedName("isSmsEligible")
    private boolean smsEligible;

    private String duplicateRecipientFoundMsg;
    private String duplicateRecipientFoundTitle;
    /**
     * Holds a yes/no string rather than a boolean. Its initial value is not yes, so
     * isNickNameMatched() reports false until a matching value is set.
     */
    private String isNickNameMatched = "";
    /**
     * Filled from the key universalPayeeDuplicate. It is kept apart from isDuplicate, and nothing
     * in this class ties the two flags together.
     */
    private boolean universalPayeeDuplicate;

    public String getFormId() {
        return formId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getSendOnDate() {
        return sendOnDate;
    }

    public void setSendOnDate(String sendOnDate) {
        this.sendOnDate = sendOnDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean getIsDuplicate() {
        return isDuplicate;
    }

    public void setIsDuplicate(boolean isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    public String getDuplicateMessage() {
        return duplicateMessage;
    }

    public void setDuplicateMessage(String duplicateMessage) {
        this.duplicateMessage = duplicateMessage;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setRepeatingPayment(boolean repeatingPayment) {
        this.repeatingPayment = repeatingPayment;
    }

    public boolean isRepeatingPayment() {
        return repeatingPayment;
    }

    public void setFrequencyLabel(String frequencyLabel) {
        this.frequencyLabel = frequencyLabel;
    }

    public boolean getIsAtmEligible() {
        return isAtmEligible;
    }

    public void setAtmEligible(boolean isAtmEligible) {
        this.isAtmEligible = isAtmEligible;
    }

    public String getFrequencyLabel() { return frequencyLabel; }

    public void setPayOnDescription(String payOnDescription) { this.payOnDescription = payOnDescription; }

    public String getPayOnDescription() { return payOnDescription; }

    public void setDuration(String duration) { this.duration = duration; }

    public String getDuration() { return duration; }

    public void setFeeDisclaimer(String feeDisclaimer) { this.feeDisclaimer = feeDisclaimer; }

    public String getFeeDisclaimer() { return feeDisclaimer; }

    public void setRecipient(QuickPayRecipient recipient) { this.recipient = recipient; }

    public QuickPayRecipient getRecipient() { return recipient; }

    public void setFormId(String formId) { this.formId = formId; }

    public void setSmsReason(String smsReason) { this.smsReason = smsReason; }

    public String getSmsReason() { return smsReason; }

    /**
     * Returns true only when the stored string equals yes in any letter case. For example, YES and
     * Yes give true, while no or Y give false. The StringUtil check is evaluated first, so
     * equalsIgnoreCase runs only once that check passes.
     */
    public boolean isNickNameMatched() {
        return StringUtil.isNotNullOrEmpty(isNickNameMatched) && isNickNameMatched.equalsIgnoreCase("yes");
    }

    /**
     * Writes the same field as setIsNickNameMatched, so either setter can be used.
     */
    public void setNickNameMatched(String isNickNameMatched) { this.isNickNameMatched = isNickNameMatched; }

    public void setIsWarning(boolean isWarning) { this.isWarning = isWarning; }

    public boolean isWarning() { return isWarning; }

    public void setSmsEligible(boolean smsEligible) { this.smsEligible = smsEligible; }

    public boolean isSmsEligible() { return smsEligible; }

    public void setDuplicateRecipientFoundMsg(String duplicateRecipientFoundMsg) {
        this.duplicateRecipientFoundMsg = duplicateRecipientFoundMsg;
    }

    public String getDuplicateRecipientFoundMsg() { return duplicateRecipientFoundMsg; }

    public void setDuplicateRecipientFoundTitle(String duplicateRecipientFoundTitle) {
        this.duplicateRecipientFoundTitle = duplicateRecipientFoundTitle;
    }

    public String getDuplicateRecipientFoundTitle() { return duplicateRecipientFoundTitle; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getNickname() { return nickname; }

    /**
     * Returns the raw string, unlike isNickNameMatched(), which returns the parsed boolean.
     */
    public String getIsNickNameMatched() { return isNickNameMatched; }

    public void setIsNickNameMatched(String isNickNameMatched) { this.isNickNameMatched = isNickNameMatched; }

    public String getInboundMemo() { return inboundMemo; }

    public void setInboundMemo(String inboundMemo) { this.inboundMemo = inboundMemo; }

    public String getInboundDueDate() {
        return this.inboundDueDate;
    }

    public void setInboundDueDate(String inboundDueDate) { this.inboundDueDate = inboundDueDate; }

    public String getOutboundMemo() { return outboundMemo; }

    public void setOutboundMemo(String outboundMemo) { this.outboundMemo = outboundMemo; }

    public String getOutboundSendOnDate() {
        return outboundSendOnDate;
    }

    public void setOutboundSendOnDate(String outboundSendOnDate) {
        this.outboundSendOnDate = outboundSendOnDate;
    }

    public String getDuplicateLeftButton() {
        return duplicateLeftButton;
    }

    public void setDuplicateLeftButton(String duplicateLeftButton) {
        this.duplicateLeftButton = duplicateLeftButton;
    }

    public String getDuplicateRightButton() {
        return duplicateRightButton;
    }

    public void setDuplicateRightButton(String duplicateRightButton) {
        this.duplicateRightButton = duplicateRightButton;
    }

    public String getFeeNotice() {
        return feeNotice;
    }

    public void setFeeNotice(String feeNotice) {
        this.feeNotice = feeNotice;
    }

    public boolean isUniversalPayeeDuplicate() {
        return universalPayeeDuplicate;
    }

    public void setUniversalPayeeDuplicate(boolean universalPayeeDuplicate) {
        this.universalPayeeDuplicate = universalPayeeDuplicate;
    }

    /**
     * A second writer of isDuplicate alongside setIsDuplicate, so whichever runs last decides the
     * value.
     */
    public void setDuplicate(boolean duplicate) {
        isDuplicate = duplicate;
    }

    /**
     * A second writer of isWarning alongside setIsWarning, so whichever runs last decides the
     * value.
     */
    public void setWarning(boolean warning) {
        isWarning = warning;
    }
}
