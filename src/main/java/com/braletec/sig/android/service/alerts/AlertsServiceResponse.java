package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the alert registration, badge reset, suspend, resume and modify calls, filled by Gson.
 * The library reads nothing beyond the errors.
 */
public class AlertsServiceResponse extends JPResponse {
}
