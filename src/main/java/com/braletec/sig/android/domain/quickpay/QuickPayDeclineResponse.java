package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of declining a Quick Pay request, filled by Gson. The library reads nothing beyond the
 * errors.
 */
public class QuickPayDeclineResponse extends JPResponse {
}
