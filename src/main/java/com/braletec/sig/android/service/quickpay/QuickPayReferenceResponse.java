package com.braletec.sig.android.service.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the Quick Pay add or edit reference call, filled by Gson. The library reads nothing
 * beyond the errors.
 */
public class QuickPayReferenceResponse extends JPResponse {
}
