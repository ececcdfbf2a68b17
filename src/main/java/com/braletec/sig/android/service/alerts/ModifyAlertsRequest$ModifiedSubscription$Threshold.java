/*
 * Threshold part of one modified subscription: a value and the threshold id it applies to. It
 * keeps the subscription it was made for in a transient field, so Java serialization leaves that
 * back reference out when the request is written.
 */
package com.braletec.sig.android.service.alerts;

import java.io.Serializable;

public class ModifyAlertsRequest$ModifiedSubscription$Threshold implements Serializable {
    
    private String value;
    
    private String thresholdId;
    
    final transient ModifyAlertsRequest$ModifiedSubscription subscription;
    
    public ModifyAlertsRequest$ModifiedSubscription$Threshold(ModifyAlertsRequest$ModifiedSubscription subscription) {
        this.subscription = subscription;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getThresholdId() {
        return thresholdId;
    }

    public void setThresholdId(String thresholdId) {
        this.thresholdId = thresholdId;
    }

}
