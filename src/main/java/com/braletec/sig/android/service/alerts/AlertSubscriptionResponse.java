package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the alert subscription call, filled by Gson. The library reads nothing beyond the
 * errors.
 */
public class AlertSubscriptionResponse extends JPResponse {
}
