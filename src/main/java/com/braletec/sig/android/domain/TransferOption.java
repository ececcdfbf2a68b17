/*
 * Gson-mapped pairing of one source account (JSON "debitOption") with the destination accounts
 * allowed from it (JSON "creditOptions").
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TransferOption implements Serializable {
    @SerializedName("debitOption")
    TransferAccountOption fromAccount;

    @SerializedName("creditOptions")
    ArrayList<TransferAccountOption> toAccounts;

    public TransferAccountOption getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(TransferAccountOption fromAccount) {
        this.fromAccount = fromAccount;
    }

    public ArrayList<TransferAccountOption> getToAccounts() {
        return toAccounts;
    }

    public void setToAccounts(ArrayList<TransferAccountOption> toAccounts) {
        this.toAccounts = toAccounts;
    }

    /**
     * False for both a null list and an empty list, so callers need no separate null check.
     */
    public boolean hasToAccounts(){
        return toAccounts != null && toAccounts.size() > 0;
    }
}
