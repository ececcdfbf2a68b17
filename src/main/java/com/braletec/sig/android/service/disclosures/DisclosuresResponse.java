/*
 * Holds the disclosure list of a reply. The setter replaces the list reference, and getDisclosures
 * returns that same list, which is null until set.
 */
package com.braletec.sig.android.service.disclosures;

import com.braletec.sig.android.domain.Disclosure;
import com.braletec.sig.android.service.JPResponse;

import java.util.List;

public class DisclosuresResponse extends JPResponse {

    private List<Disclosure> disclosures;

    public List<Disclosure> getDisclosures() {
        return disclosures;
    }

    public void setDisclosures(List<Disclosure> disclosures) {
        this.disclosures = disclosures;
    }
}
