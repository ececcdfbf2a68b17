/*
 * Holds the reply to accepting quick pay money as a JPResponse that also carries a status, an info
 * message and the accepted transaction's details.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class QuickPayAcceptMoneyResponse extends JPResponse implements Serializable {

    /**
     * Success is judged only by an empty inherited error message list; the status field is not
     * consulted.
     */
    public boolean isSuccess() {
        return getErrorMessages().size() == 0;
    }

    /**
     * Gson fills this field from the JSON key contentData, so the wire name differs from the Java
     * name.
     */
    @SerializedName("contentData")
    private QuickPayTransactionActivityItem transactionDetails;
    private String status;

    private String contentInfoMsg;

    private static final long serialVersionUID = 1579355442726153450L;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getContentInfoMsg() {
        return contentInfoMsg;
    }

    public void setContentInfoMsg(String contentInfoMsg) {
        this.contentInfoMsg = contentInfoMsg;
    }

    public QuickPayTransactionActivityItem getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(QuickPayTransactionActivityItem transactionDetails) {
        this.transactionDetails = transactionDetails;
    }
}
