/*
 * Each field starts null and changes only through its setter. Nothing here fills one field from
 * another or checks them, so a list that was never set reads null, not empty.
 */
package com.braletec.sig.android.service.billpay;

import com.braletec.sig.android.domain.FundingAccount;
import com.braletec.sig.android.domain.ImageCaptureData;
import com.braletec.sig.android.domain.MerchantPayee;
import com.braletec.sig.android.service.JPResponse;

import java.util.List;

/**
 * Payees found by a name or bill image search, with the funding accounts and, for an image
 * search, the bill details read from the image.
 */
public class BillPayPayeeSearchResponse extends JPResponse {

    /**
     * flowIndicator is a raw string; its values are not checked here.
     */
    private String flowIndicator;
    private List<MerchantPayee> merchantPayees;
    private List<FundingAccount> fundingAccounts;
    /**
     * capturedData is a single object, not a list, so one image search yields at most one set of
     * read details.
     */
    private ImageCaptureData capturedData;

    public String getFlowIndicator() {
        return flowIndicator;
    }

    public void setFlowIndicator(String flowIndicator) {
        this.flowIndicator = flowIndicator;
    }

    public List<MerchantPayee> getMerchantPayees() {
        return merchantPayees;
    }

    public void setMerchantPayees(List<MerchantPayee> merchantPayees) {
        this.merchantPayees = merchantPayees;
    }

    public List<FundingAccount> getFundingAccounts() {
        return fundingAccounts;
    }

    public void setFundingAccounts(List<FundingAccount> fundingAccounts) {
        this.fundingAccounts = fundingAccounts;
    }

    public ImageCaptureData getCapturedData() {
        return capturedData;
    }

    public void setCapturedData(ImageCaptureData capturedData) {
        this.capturedData = capturedData;
    }
}
