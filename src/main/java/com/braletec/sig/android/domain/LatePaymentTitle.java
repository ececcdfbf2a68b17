/*
 * Two late-payment states, each holding one string that getName and getTitle both return
 * unchanged.
 */
package com.braletec.sig.android.domain;

public enum LatePaymentTitle {
    CC_PAYMENT_LATE("accounts_cc_payment_late"), CC_PAYMENT_PAST_DUE("accounts_cc_payment_past_due");

    private final String title;

    LatePaymentTitle(String title) {
        this.title = title;
    }

    public String getName() { return title; }

    public String getTitle() { return title; }
}
