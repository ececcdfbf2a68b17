/*
 * Declares the read-only view of a quick pay transaction for display: formatted string values such
 * as amount, status and sent date, the sender and recipient parties, and flags for invoice,
 * repeating and SMS eligibility.
 */
package com.braletec.sig.android.domain.quickpay;

public interface IQuickPayDisplayableTransaction {
    String getAccountNameValue();

    String getAmountValue();

    String getEmailValue();

    String getExpiredDateValue();

    String getMessageValue();

    String getNicknameValue();

    QuickPayRecipient getRecipient();

    QuickPayRecipient getSender();

    String getSenderCodeValue();

    QuickPayRecipient getSenderOrRecipient();

    String getSentOnValue();

    String getSmsReason();

    String getStatusValue();

    String getTransactionValue();

    boolean hasInvoice();

    boolean isInvoiceRequest();

    boolean isRepeating();

    boolean isSmsEligible();
}
