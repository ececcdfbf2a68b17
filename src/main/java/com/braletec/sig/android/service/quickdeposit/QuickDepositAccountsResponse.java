/*
 * accounts has no setter, so it is filled only when the reply is deserialized. It is null, not
 * empty, when the reply lacks the key.
 */
package com.braletec.sig.android.service.quickdeposit;

import com.braletec.sig.android.domain.QuickDepositAccount;
import com.braletec.sig.android.service.JPResponse;

import java.util.List;

/**
 * Reply of the quick deposit account list, filled by Gson with the Dollar adapter: the accounts a
 * check can be deposited to, each with its balance and deposit limits.
 */
public class QuickDepositAccountsResponse extends JPResponse {

    private List<QuickDepositAccount> accounts;

    public List<QuickDepositAccount> getAccounts() {
        return accounts;
    }
}
