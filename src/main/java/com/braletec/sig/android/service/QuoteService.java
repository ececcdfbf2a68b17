/*
 * Posts symbol lookups and quote requests to two gateway paths and returns the parsed
 * QuoteResponse. Any exception is turned into a generic fatal error on an empty response.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.QuoteResponse;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public class QuoteService extends JPService {
    private static final String QUOTE_SYMBOL = "tickerSymbol";
    private static final String QUANTITY = "quantity";

    public QuoteService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    public QuoteResponse lookUp(String symbol) {
        String urlString = getGatewayServiceURL("path_symbol_lookup");

        QuoteResponse response = new QuoteResponse();
        try {
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            // The lookup sends the symbol exactly as given, unlike getQuote, which wraps it.
            parameters.put(QUOTE_SYMBOL, symbol);

            response = post(getAppInfo(), urlString, parameters, QuoteResponse.class);
        } catch (Exception e) {
            response.addGenericFatalError(e, "Unexpected error while doing symbol lookup", getApplicationContext(),
                    getAppInfo());
        }

        return response;
    }

    public QuoteResponse getQuote(String symbol, String quantity) {
        String urlString = getGatewayServiceURL("path_quotes");
        QuoteResponse response = new QuoteResponse();
        try {
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            // the symbol is sent wrapped in a JSON array
            parameters.put(QUOTE_SYMBOL, String.format("[\"%s\"]", symbol));
            // Only the part before the first dot is sent, so "12.75" becomes "12" (truncated, not
            // rounded). A null or empty quantity leaves the parameter out.
            if (StringUtil.isNotNullOrEmpty(quantity)) {
                parameters.put(QUANTITY, quantity.split("\\.")[0]);
            }
            response = post(getAppInfo(), urlString, parameters, QuoteResponse.class);
        } catch (Exception e) {
            response.addGenericFatalError(e, "Unexpected error while getting quote", getApplicationContext(),
                    getAppInfo());
        }

        return response;
    }
}
