/*
 * The reply wrapping one credit facility account detail object, set and read through plain
 * accessors and null until set.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.CreditFacilityAccountDetail;

public class CreditFacilityAccountDetailResponse extends JPResponse {

    private CreditFacilityAccountDetail details;

    public CreditFacilityAccountDetail getDetails() {
        return details;
    }

    public void setDetails(CreditFacilityAccountDetail details) {
        this.details = details;
    }
}
