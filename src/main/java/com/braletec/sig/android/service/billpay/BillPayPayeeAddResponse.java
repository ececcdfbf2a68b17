package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of validating or adding a bill pay payee, filled by Gson. The library reads nothing beyond
 * the errors.
 */
public class BillPayPayeeAddResponse extends JPResponse {
}
