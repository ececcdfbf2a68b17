/*
 * The reply of an agreement update, holding just the agreement id, which is null until set.
 */
package com.braletec.sig.android.service;

public class LegalAgreementUpdateResponse extends JPResponse {

    private String agreementId;

    public String getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }
}
