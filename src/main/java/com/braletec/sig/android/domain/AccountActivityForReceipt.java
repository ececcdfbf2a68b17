package com.braletec.sig.android.domain;

import java.io.Serializable;

import unnamed.FieldAlias;

public class AccountActivityForReceipt implements Serializable{
    private static final long serialVersionUID = 1L;

    private long accountId;

    /**
     * Tagged with the alias "page"; renaming this Java field does not change that alias.
     */
    @FieldAlias(name = "page")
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
