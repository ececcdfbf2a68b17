/*
 * Adds two more endpoint addresses, activity detail and payee listing, to the five held by
 * ServiceURL, storing each as given and returning it unchanged.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

public class PaymentServiceURL extends ServiceURL {

    private String activityDetailURL;
    private String listPayeeURL;

    public PaymentServiceURL(Context context, String addURL, String cancelURL, String editURL,
                             String listURL, String detailURL, String activityDetailURL,
                             String listPayeeURL) {
        super(context, addURL, cancelURL, editURL, listURL, detailURL);

        this.activityDetailURL = activityDetailURL;
        this.listPayeeURL = listPayeeURL;
    }

    public String getActivityDetailURL() {
        return activityDetailURL;
    }

    public String getListPayeeURL() {
        return listPayeeURL;
    }
}
