/*
 * One dated step. Type and label are read-only once Gson fills them, while setValue lets callers
 * replace the date text in place.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A dated step of a transaction (type such as SEND_ON, DELIVER_BY or EARLIEST_DUE), filled by
 * Gson from "timings" or "timingOptions".
 */
public class Timing implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String label;
    private String value;

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
