/*
 * A mutable holder of one disclosure's id, title and text, with a getter and setter for each and
 * no checks. All three start null.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class Disclosure implements Serializable {

    private static final long serialVersionUID = 1L;

    private String disclosureId;
    private String disclosureTitle;
    private String disclosureText;

    public String getDisclosureId() {
        return disclosureId;
    }

    public void setDisclosureId(String disclosureId) {
        this.disclosureId = disclosureId;
    }

    public String getDisclosureTitle() {
        return disclosureTitle;
    }

    public void setDisclosureTitle(String disclosureTitle) {
        this.disclosureTitle = disclosureTitle;
    }

    public String getDisclosureText() {
        return disclosureText;
    }

    /**
     * Keeps whatever string it gets, empty or null. No trimming or markup handling happens here.
     */
    public void setDisclosureText(String disclosureText) {
        this.disclosureText = disclosureText;
    }
}
