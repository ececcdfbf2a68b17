/*
 * A read-only summary of an article. There are no setters, so unset fields stay null.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A market article, filled by Gson from TargetedArticlesResponse.
 */
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw string. No date parsing happens here.
     */
    private String date;
    private String shortTitle;
    private String url;

    public String getDate() {
        return date;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getUrl() {
        return url;
    }
}
