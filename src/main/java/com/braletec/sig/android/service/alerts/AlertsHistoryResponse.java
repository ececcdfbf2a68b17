/*
 * Result of the alert history call that AlertsService.getAlerts requests by this class; it extends
 * JPResponse and carries one AlertsPage, which stays null until setAlertsPage is called.
 */
package com.braletec.sig.android.service.alerts;

import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;

public class AlertsHistoryResponse extends JPResponse implements Serializable
{
	private static final long serialVersionUID = 5568464282858997072L;
    
    private AlertsHistoryResponse$AlertsPage alertsPage;
    
    public AlertsHistoryResponse$AlertsPage getAlertsPage() {
        return alertsPage;
    }

    public void setAlertsPage(AlertsHistoryResponse$AlertsPage alertsPage) {
        this.alertsPage = alertsPage;
    }    
}
