/*
 * The setters serve the hand copy from the "payee" object. Until it runs, payeeId, status and
 * accountNumberMask read null and leadTime reads 0, so a reply without that object leaves them
 * that way.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of validating or committing a payee change. Gson fills formId from the top level; the
 * payee fields are copied by hand from the reply's "payee" object.
 */
public class BillPayPayeeEditResponse extends JPResponse {

    private String formId;
    private String payeeId;
    private String status;
    /**
     * An int, so an absent lead time reads 0, the same as a real lead time of 0.
     */
    private int leadTime;
    private String accountNumberMask;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public void setAccountNumberMask(String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }
}
