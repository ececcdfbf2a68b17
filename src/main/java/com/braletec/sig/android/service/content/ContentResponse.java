package com.braletec.sig.android.service.content;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of a content document call, filled by Gson. The library reads nothing beyond the errors.
 */
public class ContentResponse extends JPResponse {
}
