/*
 * Reads a single list, which is null when the reply lacks it.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Quote;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the quotes watch list call, filled by Gson: {"stocks": [quote, ...]}. The library reads
 * only the errors; the quotes are for the calling app.
 */
public class WatchListResponse extends JPResponse {

    /**
     * Gson reads the key "stocks" into quotes, so the field can be renamed freely but the
     * annotation's value cannot.
     */
    @SerializedName("stocks")
    private List<Quote> quotes;

    public List<Quote> getQuotes() {
        return quotes;
    }
}
