/*
 * Holds the wire payee list. getPayees returns the stored list itself, so changes a caller makes
 * to it show in this reply.
 */
package com.braletec.sig.android.service.wire;

import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.service.JPResponse;

import java.util.List;

public class WireGetPayeesResponse extends JPResponse {

    private List<Payee> payees;

    public List<Payee> getPayees() {
        return payees;
    }

    public void setPayees(List<Payee> payees) {
        this.payees = payees;
    }
}
