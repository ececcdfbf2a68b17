package com.braletec.sig.android.service.quickdeposit;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the quick deposit account list, filled by Gson. The library reads nothing beyond the
 * errors.
 */
public class QuickDepositAccountsResponse extends JPResponse {
}
