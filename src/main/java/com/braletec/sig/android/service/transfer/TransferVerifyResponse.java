package com.braletec.sig.android.service.transfer;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of validating or submitting a transfer add or modify, filled by Gson. The library reads
 * nothing beyond the errors.
 */
public class TransferVerifyResponse extends JPResponse {
}
