/*
 * Collects the fields for adding a transfer and turns them into the request table for the add
 * endpoint, in one of two shapes chosen by buildRequestData's flag.
 */
package com.braletec.sig.android.service.transfer;

import java.util.Hashtable;

public class TransferAddRequest {

    private String formId = null;
    private Long accountId = null;
    private Long creditAccountId = null;
    private String amount = null;
    private String dueDate = null;
    private String memo = null;

    public void setFormId(String formId){
        this.formId = formId;
    }
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }
    public void setCreditAccountId(Long creditAccountId) {
        this.creditAccountId = creditAccountId;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Hashtable<String, String> buildRequestData(boolean validate) {
        Hashtable<String, String> requestData = new Hashtable<String, String>();
        if (validate) {
            requestData.put("validateOnly", "true");
            // Hashtable rejects null values, so amount, memo and dueDate must be set for
            // validation. Otherwise put throws NullPointerException, which the service call
            // catches and records as an error.
            requestData.put("amount", amount);
            requestData.put("memo", memo);
            // Concatenation never yields null: an unset id is sent as the text "null". For
            // example, accountId 1234L is sent as "1234".
            requestData.put("accountId", accountId + "");
            requestData.put("creditAccountId", creditAccountId + "");
            requestData.put("dueDate", dueDate);
        } else {
            requestData.put("validateOnly", "false");
            // The commit shape sends only formId and the flag; formId must be non-null for the
            // same Hashtable reason.
            requestData.put("formId", formId);
        }
        return requestData;
    }
}
