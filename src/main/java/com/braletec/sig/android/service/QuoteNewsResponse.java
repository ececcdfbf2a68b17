package com.braletec.sig.android.service;

/**
 * Reply of the market news call, filled by Gson. The library reads nothing beyond the errors.
 */
public class QuoteNewsResponse extends JPResponse {
}
