/*
 * Holds one typed text of a transaction; Gson sets both fields, and afterwards only the value can
 * be replaced, through setValue.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A typed text of a transaction (type such as MEMO, TITLE or DECLINE_REASON), filled by Gson from
 * "messages".
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
