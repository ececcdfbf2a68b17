/*
 * The reply is nested two levels deep with no setters. getArticles is null when the reply has no
 * "articles" object, and getEom is null when that object has no "eom" list, so callers check both.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Article;

import java.util.List;

/**
 * Reply of the targeted articles call, filled by Gson: {"articles": {"eom": [article, ...]}}.
 */
public class TargetedArticlesResponse extends JPResponse {

    private Articles articles;

    public Articles getArticles() {
        return articles;
    }

    /**
     * The articles grouped by article type; only the "eom" (eye on the market) group is read.
     */
    public static class Articles {

        private List<Article> eom;

        public List<Article> getEom() {
            return eom;
        }
    }
}
