/*
 * Fetches the list of "Eye on the Market" reports by posting the standard parameters with a fixed
 * en-US locale and article type "eom". The reply is parsed into a TargetedArticlesResponse, and
 * each eom article becomes an EyeOnTheMarketReport carrying its date, short title and URL. Any
 * exception is recorded as a fatal error on the returned response, and reports added before the
 * failure stay in it.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Article;

import java.util.Hashtable;

public class EyeOnTheMarketService extends JPService {
    public EyeOnTheMarketService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }

    public EyeOnTheMarketReportResponse getReports() {
        String url = getGatewayServiceURL("path_eye_on_the_market_reports");

        EyeOnTheMarketReportResponse response = new EyeOnTheMarketReportResponse();

        TargetedArticlesResponse jsonResponse = new TargetedArticlesResponse();
        try {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params.put("locale", "en-US");
            params.put("articleType", "eom");

            jsonResponse = post(getAppInfo(), url, params, TargetedArticlesResponse.class);

            // A null articles container or eom list throws inside the try and ends up as the
            // generic fatal error.
            for (Article article : jsonResponse.getArticles().getEom()) {
                EyeOnTheMarketReport report = new EyeOnTheMarketReport();
                report.setDay(article.getDate());
                report.setDescription(article.getShortTitle());
                report.setUrl(article.getUrl());
                response.addReport(report);
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
        }


        return response;
    }
}
