/*
 * Adds a Bundle of extras to the base response. The Bundle is stored and returned by reference and
 * is null until setExtras is called.
 */
package com.braletec.sig.android.service;

import android.os.Bundle;

/**
 * A JPResponse that can carry extra values, such as the upgrade flags of the forced-update check.
 */
public class GenericResponse extends JPResponse {

    /**
     * Transient, so Gson neither reads nor writes it when this type is built from JSON.
     */
    private transient Bundle extras;

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
