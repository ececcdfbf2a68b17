/*
 * Holds a company name and its advisors from a team information reply. The setters replace either
 * one, and both read null until they are set or filled.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Advisor;

import java.util.List;

public class TeamInfoResponse extends JPResponse {

    private String companyName;
    private List<Advisor> advisors;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<Advisor> getAdvisors() {
        return advisors;
    }

    public void setAdvisors(List<Advisor> advisors) {
        this.advisors = advisors;
    }
}
