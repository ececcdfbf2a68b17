/*
 * Holds the result of verifying a quick deposit check. Three flags say which of account number,
 * amount and routing number may still be changed, and four error flags cover amount, check front
 * image, routing number and account number. There is also an overall success flag and three
 * values. Booleans default to false, so an absent flag reads as not editable, no error, or not
 * successful.
 */
package com.braletec.sig.android.service.quickdeposit;

import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.Dollar;

public class QuickDepositVerifyResponse extends JPResponse {

    private boolean accountNumberEditable;
    private boolean amountEditable;
    private boolean routingNumberEditable;
    /**
     * The error flags are read through hasErrorWith getters, while the editable flags use is
     * getters.
     */
    private boolean hasErrorWithAmount;
    private boolean hasErrorWithCheckFrontImage;
    private boolean hasErrorWithRoutingNumber;
    private boolean hasErrorWithAccountNumber;
    /**
     * success is its own field and is not derived from the error flags, so a reply can set it
     * alongside an error flag.
     */
    private boolean success;
    /**
     * Kept as a String, so any leading zeros survive: "0042" stays "0042".
     */
    private String itemSequenceNumber;
    /**
     * footNote is plain text held as received, and null when absent.
     */
    private String footNote;
    /**
     * Null until set; StringUtil.getDollarDisplayValue turns a null or invalid amount into N/A for
     * display.
     */
    private Dollar readAmount;

    public boolean isAccountNumberEditable() {
        return accountNumberEditable;
    }

    public void setAccountNumberEditable(boolean accountNumberEditable) {
        this.accountNumberEditable = accountNumberEditable;
    }

    public boolean isAmountEditable() {
        return amountEditable;
    }

    public void setAmountEditable(boolean amountEditable) {
        this.amountEditable = amountEditable;
    }

    public boolean isRoutingNumberEditable() {
        return routingNumberEditable;
    }

    public void setRoutingNumberEditable(boolean routingNumberEditable) {
        this.routingNumberEditable = routingNumberEditable;
    }

    public boolean hasErrorWithAmount() {
        return hasErrorWithAmount;
    }

    public void setHasErrorWithAmount(boolean hasErrorWithAmount) {
        this.hasErrorWithAmount = hasErrorWithAmount;
    }

    public boolean hasErrorWithCheckFrontImage() {
        return hasErrorWithCheckFrontImage;
    }

    public void setHasErrorWithCheckFrontImage(boolean hasErrorWithCheckFrontImage) {
        this.hasErrorWithCheckFrontImage = hasErrorWithCheckFrontImage;
    }

    public boolean hasErrorWithRoutingNumber() {
        return hasErrorWithRoutingNumber;
    }

    public void setHasErrorWithRoutingNumber(boolean hasErrorWithRoutingNumber) {
        this.hasErrorWithRoutingNumber = hasErrorWithRoutingNumber;
    }

    public boolean hasErrorWithAccountNumber() {
        return hasErrorWithAccountNumber;
    }

    public void setHasErrorWithAccountNumber(boolean hasErrorWithAccountNumber) {
        this.hasErrorWithAccountNumber = hasErrorWithAccountNumber;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getItemSequenceNumber() {
        return itemSequenceNumber;
    }

    public void setItemSequenceNumber(String itemSequenceNumber) {
        this.itemSequenceNumber = itemSequenceNumber;
    }

    public String getFootNote() {
        return footNote;
    }

    public void setFootNote(String footNote) {
        this.footNote = footNote;
    }

    public Dollar getReadAmount() {
        return readAmount;
    }

    public void setReadAmount(Dollar readAmount) {
        this.readAmount = readAmount;
    }
}
