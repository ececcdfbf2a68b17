/*
 * Serializable account choice for a transfer: an id, an external flag, a mask, a name and a nested
 * balance. getAvailableBalance turns the balance's value string into a Dollar, and the display
 * helpers combine name and mask.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class TransferAccountOption implements Serializable {

    private String id;
    private Balance balance;
    private boolean external;
    private String mask;
    private String name;

    /**
     * A non-static inner class, so each Balance is tied to an enclosing option. Only value is read
     * in this class, by getAvailableBalance.
     */
    public class Balance implements Serializable {

        String type;
        String value;
        String label;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null when no balance is present; otherwise it builds a new Dollar from the value
     * text on every call.
     */
    public Dollar getAvailableBalance() {
        if (balance == null)
            return null;

        return new Dollar(balance.value);
    }

    public boolean isExternal() {

        return external;
    }

    public String getName() {
        return name;
    }

    public String getMask() {
        return mask;
    }

    /**
     * With name "Checking" and mask "x1234" this gives "Checking (x1234)". A null mask gives
     * "Checking", and a null name with that mask gives " (x1234)".
     */
    public String getAccountNameNumberMask(boolean displayAsExternal) {

        String format = mask == null ? "%s" : "%s (%s)";
        String nullSafeAccountNickname = name == null ? "" : name;

        return String.format(format, nullSafeAccountNickname, mask);
    }

    /**
     * A null or empty mask yields an empty string instead of "()".
     */
    public CharSequence getMaskInParenthesis() {
        return StringUtil.isNullOrEmpty(mask) ? "" : String.format("(%s)", mask);
    }
}
