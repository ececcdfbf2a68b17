/*
 * A mutable bean, not Serializable unlike the domain types here, holding three texts. The day is
 * kept as text and is never parsed in this class.
 */
package com.braletec.sig.android.service;

/**
 * An eye on the market report entry: the article's date, short title and link.
 */
public class EyeOnTheMarketReport {

    private String day;
    private String description;
    private String url;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
