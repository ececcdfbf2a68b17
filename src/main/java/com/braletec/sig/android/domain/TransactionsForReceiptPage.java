/*
 * Gson-mapped page of receipt transactions: the list read from the JSON key "transactions", a flag
 * telling whether more pages follow, and an end marker string.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TransactionsForReceiptPage implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean more;
    private String end;
    /**
     * The JSON key differs from the field name. Renaming the field is harmless, but changing this
     * annotation stops the list from being read.
     */
    @SerializedName("transactions")
    private ArrayList<TransactionForReceipt> transForReceipt;

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public ArrayList<TransactionForReceipt> getTransForReceipt() {
        return transForReceipt;
    }

    public void setTransForReceipt(ArrayList<TransactionForReceipt> tranForReceipt) {
        this.transForReceipt = tranForReceipt;
    }
}
