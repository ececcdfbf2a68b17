/*
 * Both values are kept as text, lockAmount included, so nothing is parsed or reformatted before
 * they are sent back.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A HELOC rate lock offered for additional principal ("additionalPrincipalLocks"), filled by Gson.
 * Both values are sent back as they came, in helocBillPayLockInfo.
 */
public class RateLock implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lockId;
    private String lockAmount;

    public String getLockId() {
        return lockId;
    }

    public String getLockAmount() {
        return lockAmount;
    }
}
