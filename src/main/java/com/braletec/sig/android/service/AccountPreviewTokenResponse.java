package com.braletec.sig.android.service;

/**
 * Reply of adding or disabling an account preview token, filled by Gson. The library reads nothing
 * beyond the errors.
 */
public class AccountPreviewTokenResponse extends JPResponse {
}
