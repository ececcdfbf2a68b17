/*
 * Posts transfer requests to four gateway endpoints and returns the parsed reply typed per call:
 * account options, edit reference data, or the verify result of an add or modify. Each method
 * builds a default response and resolves its endpoint from a key. It then merges the standard
 * parameters into the request table and hands that table to the inherited post. An exception
 * raised inside the try block is recorded on the default response rather than rethrown, so callers
 * check the returned object for errors instead of catching.
 */
package com.braletec.sig.android.service.transfer;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.TransferOptionsResponse;
import com.braletec.sig.android.service.JPService;

import java.util.Hashtable;

public class TransferAccountOptionsService extends JPService {
    /**
     * Keys passed to getGatewayServiceURL to get the address each method posts to. That lookup
     * runs before the try block, so a failure there reaches the caller as an exception rather than
     * as an error on the response.
     */
    private static final String XFER_OPTIONS_URL = "path_xfer_options";
    private static final String XFER_REF_URL = "path_xfer_ref";
    private static final String XFER_ADD_URL = "path_add_transfer";
    private static final String XFER_MODIFY_URL = "path_edit_transfer";

    public TransferAccountOptionsService(Context context, ApplicationInfo applicationInfo) {
        super(context, applicationInfo);
    }

    public TransferOptionsResponse getTransferAccountOptions(Hashtable<String, String> parameters) {
        TransferOptionsResponse transferOptionsResponse = new TransferOptionsResponse();
        String buffer = getGatewayServiceURL(XFER_OPTIONS_URL);

        try {
            // Merges into the caller's own table, so the caller sees the added standard parameters
            // afterwards. A caller key with the same name is overwritten by the standard value.
            parameters.putAll(getStandardParameters(getAppInfo()));
            // On success the parsed reply replaces the default instance. If post throws, the
            // assignment never happens, and the default instance built above carries the error.
            transferOptionsResponse = post(getAppInfo(),
                                           buffer,
                                           parameters,
                                           TransferOptionsResponse.class);
        } catch (Exception e) {
            transferOptionsResponse.addGenericFatalError(e, "Failed retrieving accounts for transfers", getApplicationContext(), getAppInfo());
        }
        return transferOptionsResponse;
    }

    public TransferEditReferenceResponse getTransferEditReference(Hashtable<String, String> parameters) {
        TransferEditReferenceResponse transferEditReferenceResponse = new TransferEditReferenceResponse();
        String buffer = getGatewayServiceURL(XFER_REF_URL);

        try {
            parameters.putAll(getStandardParameters(getAppInfo()));
            transferEditReferenceResponse = post(getAppInfo(),
                                                 buffer,
                                                 parameters,
                                                 TransferEditReferenceResponse.class);
        } catch (Exception e) {
            transferEditReferenceResponse.addGenericFatalError(e, "Failed retrieving transfer reference data", getApplicationContext(), getAppInfo());
        }
        return transferEditReferenceResponse;
    }

    /**
     * Builds the body from the request object instead of taking a table, and validate picks
     * between a validate-only body and a commit body. A NullPointerException thrown while
     * building, for example from a null value put into the Hashtable, is caught and recorded like
     * any other failure.
     */
    public TransferVerifyResponse getTransferModify(TransferModifyRequest request, boolean validate) {
        TransferVerifyResponse transferVerifyResponse = new TransferVerifyResponse();
        String buffer = getGatewayServiceURL(XFER_MODIFY_URL);

        try {
            Hashtable requestData = request.buildRequestData(validate);

            requestData.putAll(getStandardParameters(getAppInfo()));
            transferVerifyResponse = post(getAppInfo(),
                                          buffer,
                                          requestData,
                                          TransferVerifyResponse.class);
        } catch (Exception e) {
            transferVerifyResponse.addGenericFatalError(e, "Failed retrieving transfer modify data", getApplicationContext(), getAppInfo());
        }
        return transferVerifyResponse;
    }

    /**
     * Same flow as getTransferModify, posting to the add endpoint with the body from
     * TransferAddRequest.buildRequestData.
     */
    public TransferVerifyResponse getTransferAdd(TransferAddRequest request, boolean validate) {
        TransferVerifyResponse transferVerifyResponse = new TransferVerifyResponse();
        String buffer = getGatewayServiceURL(XFER_ADD_URL);

        try {
            Hashtable requestData = request.buildRequestData(validate);

            requestData.putAll(getStandardParameters(getAppInfo()));
            transferVerifyResponse = post(getAppInfo(),
                                          buffer,
                                          requestData,
                                          TransferVerifyResponse.class);
        } catch (Exception e) {
            transferVerifyResponse.addGenericFatalError(e, "Failed retrieving transfer modify data", getApplicationContext(), getAppInfo());
        }
        return transferVerifyResponse;
    }
}
