/*
 * A read-only pair of code and text; Gson sets both fields, and no setter changes them afterwards.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A text keyed by code, filled by Gson from the list content "contentList".
 */
public class WarningMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
