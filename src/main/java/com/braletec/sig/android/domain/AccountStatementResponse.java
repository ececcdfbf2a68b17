package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of the statement list call, filled by Gson. The library reads nothing beyond the errors.
 */
public class AccountStatementResponse extends JPResponse {
}
