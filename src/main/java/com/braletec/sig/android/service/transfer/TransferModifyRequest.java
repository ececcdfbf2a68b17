/*
 * Collects the fields for changing an existing transfer and turns them into the request table for
 * the modify endpoint. buildRequestData produces three shapes. One is a validate-only body keyed
 * by paymentId and token, another is a validate-only body keyed by paymentModelId with the
 * recurrence fields, and the third is a commit body carrying formId. editSingle chooses between
 * the two validate shapes, and repeating sets updateModel on commit.
 */
package com.braletec.sig.android.service.transfer;

import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class TransferModifyRequest {

    private String formId = null;
    /**
     * With these defaults an untouched request takes the paymentId branch when validating and
     * sends updateModel=false when committing. Setting either to null makes buildRequestData throw
     * NullPointerException on unboxing.
     */
    private Boolean editSingle = true;
    private Boolean repeating = false;

    private Long accountId = null;
    private Long paymentId = null;
    private Long token = null;
    private Long paymentModelId = null;
    private String paymentModelToken = null;
    private String amount = null;
    private String remainingPayments = null;
    /**
     * Has no default, so when validating with editSingle false it must be set before building,
     * because the ternary unboxes it.
     */
    private Boolean openEnded = null;
    private String frequency = null;
    private String subfrequency1 = null;
    private String subfrequency2 = null;
    private String dueDate = null;
    private String memo = null;

    public void setRepeating(Boolean repeating) {
        this.repeating = repeating;
    }

    public void setEditSingle(Boolean editSingle) {
        this.editSingle = editSingle;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    public void setToken(Long token) {
        this.token = token;
    }

    public void setPaymentModelId(Long paymentModelId) {
        this.paymentModelId = paymentModelId;
    }

    public void setPaymentModelToken(String paymentModelToken) {
        this.paymentModelToken = paymentModelToken;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setSubFrequency1(String subfrequency1) {
        this.subfrequency1 = subfrequency1;
    }

    public void setSubFrequency2(String subfrequency2) {
        this.subfrequency2 = subfrequency2;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Hashtable rejects null values, so amount must be non-null when validating, frequency and
     * subfrequency1 on the paymentModelId path, and formId on commit. The optional memo,
     * remainingPayments and subfrequency2 are skipped when null or empty.
     */
    public Hashtable<String, String> buildRequestData(boolean validate) {

        Hashtable<String, String> requestData = new Hashtable<String, String>();
        if (validate) {
            requestData.put("validateOnly", "true");
            requestData.put("amount", amount);
            if(StringUtil.isNotNullOrEmpty(memo)){
            	requestData.put("memo", memo);
            }
            // Ids and tokens are concatenated, so an unset one is sent as the text "null" rather
            // than failing.
            requestData.put("accountId", accountId + "");
            if (!editSingle) {
                requestData.put("updateModel", "true");
                // On both validate paths, dueDate is passed through
                // StringUtil.formatDateIntoUglyGWOFormat before it is sent.
                requestData.put("dueDate", StringUtil.formatDateIntoUglyGWOFormat(dueDate));
                requestData.put("paymentModelId", paymentModelId + "");
                requestData.put("paymentModelToken", paymentModelToken + "");
                if(StringUtil.isNotNullOrEmpty(remainingPayments)){
                	requestData.put("numberOfPayments", remainingPayments);
                }
                requestData.put("openEnded", openEnded ? "true" : "false");
                requestData.put("frequency", frequency);
                requestData.put("subFrequency1", subfrequency1);
                if(StringUtil.isNotNullOrEmpty(subfrequency2)){
                	requestData.put("subFrequency2", subfrequency2);
                }
            } else {
                requestData.put("updateModel", "false");
                requestData.put("paymentId", paymentId + "");
                requestData.put("paymentToken", token + "");
                requestData.put("dueDate", StringUtil.formatDateIntoUglyGWOFormat(dueDate));
            }
        } else {
            // The commit body sends only formId plus updateModel, which here follows repeating
            // rather than editSingle.
            requestData.put("validateOnly", "false");
            requestData.put("formId", formId);
            if (repeating) {
                requestData.put("updateModel", "true");
            } else {
                requestData.put("updateModel", "false");
            }
        }
        return requestData;
    }
}
