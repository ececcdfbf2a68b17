package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the QuickPay to-do reference call, kept in the session; only its errors are read.
 */
public class QuickPayTodoReferenceResponse extends JPResponse {
}
