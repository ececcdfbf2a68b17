/*
 * Collects reports through addReport into a list that starts empty, never null.
 */
package com.braletec.sig.android.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The eye on the market reports, in the order they were added.
 */
public class EyeOnTheMarketReportResponse extends JPResponse {

    private List<EyeOnTheMarketReport> reports = new ArrayList<EyeOnTheMarketReport>();

    public void addReport(EyeOnTheMarketReport report) {
        // Null and duplicate reports are added too, because nothing checks them. getReports
        // returns this same list, not a copy.
        reports.add(report);
    }

    public List<EyeOnTheMarketReport> getReports() {
        return reports;
    }
}
