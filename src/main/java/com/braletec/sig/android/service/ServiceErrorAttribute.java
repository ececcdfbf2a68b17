/*
 * Both parts are set once in the constructor and have no setters. The serialVersionUID is fixed at
 * 1 and must change if the serialized fields change in an incompatible way.
 */
package com.braletec.sig.android.service;

import java.io.Serializable;

/**
 * A key and value the server attached to an error.
 */
public class ServiceErrorAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public ServiceErrorAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
