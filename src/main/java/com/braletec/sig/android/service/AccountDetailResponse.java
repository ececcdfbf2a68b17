/*
 * A read-only reply: Gson sets the payment status and the detail list. Each is returned as it is,
 * and is null when its key is missing, since there are no setters.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Item;
import com.braletec.sig.android.domain.PaymentStatus;

import java.util.List;

/**
 * Reply of the account detail call, made by Gson from the whole body:
 * {"paymentStatus": {...}, "accountDetailList": [{...}, ...]}, items shaped as in the profile.
 */
public class AccountDetailResponse extends JPResponse {

    private PaymentStatus paymentStatus;
    private List<Item> accountDetailList;

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public List<Item> getAccountDetailList() {
        return accountDetailList;
    }
}
