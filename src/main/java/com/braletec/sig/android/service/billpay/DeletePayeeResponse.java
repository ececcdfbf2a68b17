package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of deleting a bill pay payee. Only the errors are read.
 */
public class DeletePayeeResponse extends JPResponse {
}
