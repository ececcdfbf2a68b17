package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.domain.AlertDevice;

import java.io.Serializable;
import java.util.List;

/**
 * One changed subscription within a ModifyAlertsRequest. It keeps the request it belongs to, but
 * neither Gson nor Java serialization writes that reference (it is transient), so the request
 * does not write itself again through its subscriptions.
 */
public class ModifyAlertsRequest$ModifiedSubscription implements Serializable {

    private String subscriptionId;
    
    private String subscriptionTypeId;
    
    private List<AlertDevice> devices;
    
    private ModifyAlertsRequest$ModifiedSubscription$Threshold threshold;
    
    final transient ModifyAlertsRequest request;
    
    /**
     * The owning request is fixed at construction and cannot be changed afterwards.
     */
    public ModifyAlertsRequest$ModifiedSubscription(ModifyAlertsRequest request) {
        this.request = request;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }    
    
    public String getSubscriptionTypeId() {
        return subscriptionTypeId;
    }

    public void setSubscriptionTypeId(String subscriptionTypeId) {
        this.subscriptionTypeId = subscriptionTypeId;
    }    

    public List<AlertDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<AlertDevice> devices) {
        this.devices = devices;
    }

    public ModifyAlertsRequest$ModifiedSubscription$Threshold getThreshold() {
        return threshold;
    }

    public void setThreshold(ModifyAlertsRequest$ModifiedSubscription$Threshold threshold) {
        this.threshold = threshold;
    }
     
}
