/*
 * The element type is ModifyAlertsRequest$ModifiedSubscription. There is no setter, so the list is
 * set only when the reply is read, and it is null when the key is absent.
 */
package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.service.JPResponse;

import java.util.List;

/**
 * Reply of the alert subscription call, filled by Gson: the subscriptions of the account (or of
 * the customer), in the form a ModifyAlertsRequest sends them back.
 */
public class AlertSubscriptionResponse extends JPResponse {

    private List<ModifyAlertsRequest$ModifiedSubscription> subscriptions;

    public List<ModifyAlertsRequest$ModifiedSubscription> getSubscriptions() {
        return subscriptions;
    }
}
