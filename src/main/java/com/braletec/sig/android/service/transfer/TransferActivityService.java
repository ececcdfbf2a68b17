/*
 * Fetches one transfer's details: merges the standard parameters into the caller's table, posts it
 * to the detail endpoint and returns the parsed TransferActivityDetailsResponse.
 */
package com.braletec.sig.android.service.transfer;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.service.JPService;

import java.util.Hashtable;

public class TransferActivityService extends JPService {
    private static final String XFER_DETAILS_URL = "path_xfer_detail";

    public TransferActivityService(Context context, ApplicationInfo applicationInfo) {
        super(context, applicationInfo);
    }

    public TransferActivityDetailsResponse getTransferDetails(Hashtable<String, String> parameters) {
        TransferActivityDetailsResponse response = new TransferActivityDetailsResponse();
        String buffer = getGatewayServiceURL(XFER_DETAILS_URL);

        try {
            parameters.putAll(getStandardParameters(getAppInfo()));
            response = this.post(getAppInfo(), buffer, parameters, TransferActivityDetailsResponse.class);
        } catch (Exception e) {
            // If post throws, the empty response built above is returned with a fatal error
            // attached instead of the exception.
            response.addGenericFatalError(e, "Failed retrieving transfer details", getApplicationContext(), getAppInfo());
        }

        return response;

    }
}
