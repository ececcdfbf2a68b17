/*
 * Holds three flags from starting a quick deposit: whether it was approved, and whether the amount
 * or the deposit account had an error. A flag absent from the reply stays false, so a caller sees
 * "not approved" and "no error".
 */
package com.braletec.sig.android.service.quickdeposit;

import com.braletec.sig.android.service.JPResponse;

public class QuickDepositStartResponse extends JPResponse {

    private boolean approvedForDeposit;
    private boolean hasErrorWithAmount;
    private boolean hasErrorWithDepositAccount;

    public boolean isApprovedForDeposit() {
        return approvedForDeposit;
    }

    public void setApprovedForDeposit(boolean approvedForDeposit) {
        this.approvedForDeposit = approvedForDeposit;
    }

    public boolean hasErrorWithAmount() {
        return hasErrorWithAmount;
    }

    public void setHasErrorWithAmount(boolean hasErrorWithAmount) {
        this.hasErrorWithAmount = hasErrorWithAmount;
    }

    public boolean hasErrorWithDepositAccount() {
        return hasErrorWithDepositAccount;
    }

    public void setHasErrorWithDepositAccount(boolean hasErrorWithDepositAccount) {
        this.hasErrorWithDepositAccount = hasErrorWithDepositAccount;
    }
}
