/*
 * Wire transfer to a payee. It adds a payee id and nickname, a fed reference, and messages for the
 * recipient and the bank to Transaction, and builds its to and from labels from a nickname plus a
 * mask.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

public class WireTransaction extends Transaction {

    private String payeeId;
    private String fedReference;
    private String recipientMessage;
    private String bankMessage;
    private String payeeNickName;

    private static final long serialVersionUID = 1L;

    public String getPayeeNickName() {
        return payeeNickName;
    }

    public void setPayeeNickName(String payeeNickName) {
        this.payeeNickName = payeeNickName;
    }

    public String getFedReference() {
        return fedReference;
    }

    public void setFedReference(String fedReference) {
        this.fedReference = fedReference;
    }

    public String getRecipientMessage() {
        return recipientMessage;
    }

    public void setRecipientMessage(String recipientMessage) {
        this.recipientMessage = recipientMessage;
    }

    public String getBankMessage() {
        return bankMessage;
    }

    public void setBankMessage(String bankMessage) {
        this.bankMessage = bankMessage;
    }

    @Override
    public String getTo() {
        // The nickname "Rent" with mask "(x55)" gives "Rent (x55)"; String.format renders a null
        // mask as "null".
        return String.format("%s %s", getPayeeNickName(), getToAccountMask()).trim();
    }

    /**
     * Unlike getTo, the mask first passes through StringUtil.valueOrEmpty. If that yields an empty
     * string, trim removes the trailing space.
     */
    public String getFrom() {
        return String.format("%s %s",
                			 getFromAccountNickname(),
                			 StringUtil.valueOrEmpty(getFromAccountMask())).trim();
    }

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }
}
