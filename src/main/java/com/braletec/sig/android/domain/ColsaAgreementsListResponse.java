/*
 * Wraps a list of agreements on top of JPResponse. The list is null until set and is stored and
 * returned without copying.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

import java.util.List;

public class ColsaAgreementsListResponse extends JPResponse {

    private List<Agreement> agreements;

    public List<Agreement> getAgreements() {
        return agreements;
    }

    public void setAgreements(List<Agreement> agreements) {
        this.agreements = agreements;
    }
}
