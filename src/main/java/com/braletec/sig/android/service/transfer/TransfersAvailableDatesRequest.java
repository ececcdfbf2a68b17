/*
 * Builds the request table for a lookup of available transfer dates from an account, a model id
 * and the recurrence settings. Only buildRequestData reads the fields, and the recurrence field is
 * stored and returned but never sent.
 */
package com.braletec.sig.android.service.transfer;

import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class TransfersAvailableDatesRequest {

    private Long accountId = null;
    private Long modelId = null;
    private String remainingPayments = null;
    private Boolean openEnded = null;
    private String frequency = null;
    private String subFrequency1 = null;
    private String subFrequency2 = null;
    private Recurrence recurrence;

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public void setRemainingPayments(String remainingPayments) {
        this.remainingPayments = remainingPayments;
    }

    public void setOpenEnded(Boolean openEnded) {
        this.openEnded = openEnded;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setSubFrequency1(String subFrequency1) {
        this.subFrequency1 = subFrequency1;
    }

    public void setSubFrequency2(String subFrequency2) {
        this.subFrequency2 = subFrequency2;
    }

    public Hashtable<String, String> buildRequestData() {

        Hashtable<String, String> requestData = new Hashtable<String, String>();

        // accountId is sent under the key toId. It and modelId are concatenated, so an unset value
        // goes out as the text "null".
        requestData.put("toId", accountId + "");
        requestData.put("modelId", modelId + "");
        // Hashtable rejects null values, so frequency, subFrequency1 and remainingPayments must be
        // set, or put throws NullPointerException.
        requestData.put("frequency", frequency);
        requestData.put("subFrequency1", subFrequency1);
        // subFrequency2 is optional and is left out when null or empty.
        if(StringUtil.isNotNullOrEmpty(subFrequency2)){
        	requestData.put("subFrequency2", subFrequency2);
        }
        requestData.put("remainingPayments", remainingPayments);
        // openEnded has no default and is unboxed here, so it must be set before building.
        requestData.put("openEnded", openEnded ? "true" : "false");

        return requestData;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }
}
