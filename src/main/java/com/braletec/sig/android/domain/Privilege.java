package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

public class Privilege implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String CREDIT = "credit";
    public static final String DEBIT = "debit";
    public static final String ENROLL = "enroll";
    /*
     * Note the privilege for AddPayee is a misnomer it actually means
     * the ability to add a payee manually
     * */
    public static final String ADD_PAYEE = "add_payee";
    public static final String ADD_PHOTO_PAYEE = "add_photo_payee";

    private List<String> privileges;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getValues.
     */
    public Privilege(List<String> privileges) {
        this.privileges = privileges;
    }

    public List<String> getValues() {
        return privileges;
    }

    public void setPriviledges(List<String> privileges) {
        this.privileges = privileges;

    }
}
