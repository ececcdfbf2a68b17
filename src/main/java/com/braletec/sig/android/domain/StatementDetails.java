/*
 * Serializable record of one statement document: an id, display and page-count labels, a date and
 * a nested list of insert documents of the same type, so a statement and its inserts form a tree.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class StatementDetails implements Serializable {

    private String docId;
    private String displayLabel;
    private String numPagesLabel;
    /**
     * Boxed, so it may be null when no date is present.
     */
    private Long statementDate;
    private ArrayList<StatementDetails> inserts;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<StatementDetails> getInsertStatements() {
        return inserts;
    }

    public void setInsertStatements(ArrayList<StatementDetails> insertStatements) {
        this.inserts = insertStatements;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public Long getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(Long statementDate) {
        this.statementDate = statementDate;
    }

    public String getDisplayLabel() {

        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getNumPagesLabel() {
        return numPagesLabel;
    }

    public void setNumPagesLabel(String numPagesLabel) {
        this.numPagesLabel = numPagesLabel;
    }
}
