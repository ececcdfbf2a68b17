package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply listing the accounts alerts can be managed for, filled by Gson. The library reads nothing
 * beyond the errors.
 */
public class AlertsAccountsServiceResponse extends JPResponse {
}
