package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of confirming a Quick Pay transaction, filled by Gson. The library reads nothing beyond
 * the errors.
 */
public class QuickPaySendTransactionConfirmResponse extends JPResponse {
}
