package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of deleting a Quick Pay recipient, filled by Gson. The library reads nothing beyond the
 * errors.
 */
public class QuickPayDeleteRecipientResponse extends JPResponse {
}
