/*
 * formId is null until a reply carrying it is read; no setter exists, so only deserialization
 * fills it.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of validating or adding a bill pay payee, filled by Gson. The validation's formId is what
 * the add presents (addPayee's formId).
 */
public class BillPayPayeeAddResponse extends JPResponse {

    private String formId;

    public String getFormId() {
        return formId;
    }
}
