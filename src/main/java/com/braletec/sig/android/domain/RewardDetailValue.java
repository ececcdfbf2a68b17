/*
 * An immutable name and value pair. Both fields are final and set once by the constructor, and
 * either may be null because nothing checks them.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One key of a rewards entry with its value as text.
 */
public class RewardDetailValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public RewardDetailValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
