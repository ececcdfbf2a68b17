/*
 * Serializable pairing of an account id with one TransactionsForReceiptPage, shaped for Gson so
 * the page is read from and written to the JSON key "page" instead of the field name.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AccountActivityForReceipt implements Serializable{
    private static final long serialVersionUID = 1L;

    private long accountId;

    /**
     * Gson binds the JSON member "page" here; renaming the field keeps that binding, while
     * changing the annotation value breaks it.
     */
    @SerializedName("page")
    private TransactionsForReceiptPage transForReceiptPage;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public TransactionsForReceiptPage getTransForReceiptPage() {
        return transForReceiptPage;
    }

    public void setTransForReceiptPage(TransactionsForReceiptPage transForReceiptPage) {
        this.transForReceiptPage = transForReceiptPage;
    }
}
