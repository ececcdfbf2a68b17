/*
 * A read-only view of one alert. There are no setters, so only deserialization fills the fields,
 * and unset ones stay null or false.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One entry of an alerts history page ("pageItems"), filled by Gson. The library reads none of its
 * fields; they are for the calling app. The account id is null for an alert about the customer.
 */
public class AlertHistoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String accountId;
    private String message;
    private String date;
    /**
     * Defaults to false when the reply omits it, so a missing flag reads as unread.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }
}
