/*
 * Serializable holder for one account activity entry: a description, a transaction id and an
 * ordered list of ActivityValue fields, all read and written through plain getters and setters.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountActivity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String description;
    /**
     * Starts as an empty list, so getValues is usable before any setter call; setValues replaces
     * it outright, so passing null makes getValues return null.
     */
    private ArrayList<ActivityValue> values = new ArrayList<ActivityValue>();
    private String transactionId;

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setValues(ArrayList<ActivityValue> values) {
        this.values = values;
    }

    public ArrayList<ActivityValue> getValues() {
        return values;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
