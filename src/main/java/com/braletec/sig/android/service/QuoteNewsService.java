/*
 * Requests news headlines from the quote news endpoint, either for one ticker symbol or
 * unfiltered. Both public shortcuts resolve the same gateway path and differ only in whether
 * getQuoteNewsFromUrl adds the tickerSymbol parameter.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

import java.util.Hashtable;

public class QuoteNewsService extends JPService {
    public static final String TICKER_SYMBOL = "tickerSymbol";

    public QuoteNewsService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    public QuoteNewsResponse getHeadlinesForSymbol(String symbol) {
        String headlinesUrl = getGatewayServiceURL("path_quote_news");
        return getQuoteNewsFromUrl(headlinesUrl, symbol);
    }

    public QuoteNewsResponse getHeadlines() {
        String headlinesUrl = getGatewayServiceURL("path_quote_news");
        return getQuoteNewsFromUrl(headlinesUrl);
    }

    /**
     * We get headlines for the given symbol or for all symbols. Passing a symbol is optional.
     * 
     * @param headlinesUrl
     * @param symbols only the first one is used
     * @return the news response
     */
    public QuoteNewsResponse getQuoteNewsFromUrl(String headlinesUrl, String... symbols) {
        QuoteNewsResponse response = new QuoteNewsResponse();

        try {
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            // With no symbols the parameter is left out and all headlines are requested; with
            // ("A", "B") only "A" is sent. A null symbol makes Hashtable.put throw, which is
            // reported as the generic error.
            if (symbols.length > 0) {
                parameters.put(TICKER_SYMBOL, symbols[0]);
            }
            response = post(getAppInfo(), headlinesUrl, parameters, QuoteNewsResponse.class);
        } catch (Exception ex) {
            response.addGenericFatalError(ex, "Unexpected error getting news", getApplicationContext(),
                    getAppInfo());
        }

        return response;
    }
}
