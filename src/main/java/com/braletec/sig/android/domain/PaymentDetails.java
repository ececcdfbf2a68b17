/*
 * A plain mutable holder of the ids and tokens needed to cancel a payment. Nothing here checks
 * that an id is set together with its token, or that the repeating pair is complete.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * Identifies a bill payment to cancel: the payment's id and token, and for a repeating payment
 * the id and token of its model.
 */
public class PaymentDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String paymentId;
    private String token;
    private String repeatingModelId;
    private String repeatingModelToken;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRepeatingModelId() {
        return repeatingModelId;
    }

    public void setRepeatingModelId(String repeatingModelId) {
        this.repeatingModelId = repeatingModelId;
    }

    public String getRepeatingModelToken() {
        return repeatingModelToken;
    }

    public void setRepeatingModelToken(String repeatingModelToken) {
        this.repeatingModelToken = repeatingModelToken;
    }
}
