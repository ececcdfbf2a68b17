/*
 * Holds the news list and each headline as read-only values: neither class has setters, so a field
 * is set only when the reply is read, and a key the reply lacks leaves its field null.
 */
package com.braletec.sig.android.service;

import java.util.List;

/**
 * Reply of the market news call, filled by Gson: {"headlines": [headline, ...]}. The library reads
 * only the errors; the headlines are for the calling app.
 */
public class QuoteNewsResponse extends JPResponse {

    private List<Headline> headlines;

    public List<Headline> getHeadlines() {
        return headlines;
    }

    /**
     * One headline: its title, its source, its date and the symbol it is about.
     */
    public static class Headline {

        private String tickerSymbol;
        /**
         * The date is kept as the string received; nothing here parses or checks it.
         */
        private String date;
        private String title;
        private String source;

        public String getTickerSymbol() {
            return tickerSymbol;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }
    }
}
