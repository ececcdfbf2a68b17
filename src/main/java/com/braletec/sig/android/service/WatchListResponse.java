package com.braletec.sig.android.service;

/**
 * Reply of the quotes watch list call, filled by Gson. The library reads nothing beyond the errors.
 */
public class WatchListResponse extends JPResponse {
}
