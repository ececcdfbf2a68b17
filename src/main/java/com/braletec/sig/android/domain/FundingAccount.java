/*
 * A mutable holder for one source account, with a getter and setter for each field. Numeric fields
 * start at 0 and the flag at false, so an unfilled account has option id 0 and account id 0.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * An account bill payments can be made from. Filled by Gson in GetPayeesResponse and by hand from
 * a payee search, so the field names are the JSON keys (isDefaultAccount maps to defaultAccount).
 */
public class FundingAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long here, while MerchantPayee keeps its option id as a string. Moving a value between the
     * two needs a conversion.
     */
    private long optionId;
    /**
     * Null until set or filled, so callers check before use.
     */
    private Dollar availableBalance;
    /**
     * The annotation applies to writing as well as reading, so serialized output also uses the key
     * isDefaultAccount. A reply without that key leaves the flag false.
     */
    @SerializedName("isDefaultAccount")
    private boolean defaultAccount;
    private String displayLabel;
    private String nickname;
    /**
     * Stored as given. Nothing is masked or formatted here.
     */
    private String mask;
    /**
     * An int, so the values it can take are limited to the int range.
     */
    private int accountId;

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public Dollar getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Dollar availableBalance) {
        this.availableBalance = availableBalance;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
}
