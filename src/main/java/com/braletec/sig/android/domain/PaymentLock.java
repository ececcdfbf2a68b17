/*
 * Read-only once Gson fills it: id and amount have getters but no setters, so their values come
 * from the JSON.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;

/**
 * A HELOC rate lock that part of a bill payment goes to ("paymentLocks"), filled by Gson.
 */
public class PaymentLock implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private Dollar amount;

    public String getId() {
        return id;
    }

    public Dollar getAmount() {
        return amount;
    }
}
