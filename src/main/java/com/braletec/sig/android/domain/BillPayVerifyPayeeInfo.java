/*
 * A mutable holder that collects a new payee's entry step by step through setters. Nothing is
 * checked here, so any field may be null until validation, and fromMerchantDirectory starts false.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * What the user entered or picked for a new payee, before it is sent for validation.
 * fromMerchantDirectory tells whether the merchant payee came from a directory search, whose
 * option id then goes along.
 */
public class BillPayVerifyPayeeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when no directory entry was picked. The flag below is kept separately and not derived
     * from this field, so a caller that sets one must set the other to match.
     */
    private MerchantPayee merchantPayee;
    private String accountNumber;
    private String payeeNickName;
    /**
     * Free text carried with the entry. No length or content check is made.
     */
    private String message;
    /**
     * Defaults to false, so an entry counts as typed in until a caller marks it as a directory
     * pick.
     */
    private boolean fromMerchantDirectory;

    public MerchantPayee getMerchantPayee() {
        return merchantPayee;
    }

    public void setMerchantPayee(MerchantPayee merchantPayee) {
        this.merchantPayee = merchantPayee;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPayeeNickName() {
        return payeeNickName;
    }

    public void setPayeeNickName(String payeeNickName) {
        this.payeeNickName = payeeNickName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFromMerchantDirectory() {
        return fromMerchantDirectory;
    }

    public void setFromMerchantDirectory(boolean fromMerchantDirectory) {
        this.fromMerchantDirectory = fromMerchantDirectory;
    }
}
