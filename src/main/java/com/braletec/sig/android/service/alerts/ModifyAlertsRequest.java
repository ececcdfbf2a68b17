/*
 * Request that AlertsService.modify turns into JSON with toJson and posts as jsonRequest: an
 * account id and a list of modified subscriptions, each with its devices and a threshold.
 */
package com.braletec.sig.android.service.alerts;

import java.io.Serializable;
import java.util.List;

public class ModifyAlertsRequest implements Serializable {

    private String accountId;
    
    private List<ModifyAlertsRequest$ModifiedSubscription> subscriptions;    

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<ModifyAlertsRequest$ModifiedSubscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<ModifyAlertsRequest$ModifiedSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    
}
