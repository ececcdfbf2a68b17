package com.braletec.sig.android.service;

/**
 * Reply of an available dates call, filled by Gson. The library reads nothing beyond the errors.
 */
public class AvailableDatesResponse extends JPResponse {
}
