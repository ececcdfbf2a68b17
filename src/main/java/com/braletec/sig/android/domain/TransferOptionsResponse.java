/*
 * Service response extending GenericResponse with the transfer options read from JSON
 * "xferOptions", an earliest due date kept as text, and a message for external transfers read from
 * JSON "externalXferMessage".
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.GenericResponse;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TransferOptionsResponse extends GenericResponse {

    /**
     * Package-private and renamed from the JSON key; changing the annotation stops the options
     * from being read.
     */
    @SerializedName("xferOptions")
    ArrayList<TransferOption> transferAccountOptions;

    /**
     * Has no annotation, so Gson matches it by its own field name.
     */
    String earliestDueDate;

    @SerializedName("externalXferMessage")
    private String externalTransferMessage;

    public ArrayList<TransferOption> getTransferAccountOptions() {
        return transferAccountOptions;
    }

    public void setTransferAccountOptions(ArrayList<TransferOption> transferAccountOptions) {
        this.transferAccountOptions = transferAccountOptions;
    }

    public String getEarliestDueDate() {
        return earliestDueDate;
    }

    public void setEarliestDueDate(String earliestDueDate) {
        this.earliestDueDate = earliestDueDate;
    }

    public String getExternalTransferMessage() {
        return externalTransferMessage;
    }

    public void setExternalTransferMessage(String externalTransferMessage) {
        this.externalTransferMessage = externalTransferMessage;
    }
}
