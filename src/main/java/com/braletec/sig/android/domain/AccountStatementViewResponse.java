/*
 * Pairs a document's raw bytes with the header map it arrived with. Both are set by whoever
 * performs the download and read back by the app. Both start null.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

import java.util.List;
import java.util.Map;

/**
 * A statement document as raw bytes (a PDF), with the HTTP response header it came with.
 */
public class AccountStatementViewResponse extends JPResponse {

    private byte[] statementResponsePdfContent;
    /**
     * Each header name maps to all values sent under it, since a header may repeat.
     */
    private Map<String, List<String>> header;

    /**
     * The getter and setter pass the same array, uncopied, so later writes by the caller change
     * what readers see.
     */
    public byte[] getStatementResponsePdfContent() {
        return statementResponsePdfContent;
    }

    public void setStatementResponsePdfContent(byte[] statementResponsePdfContent) {
        this.statementResponsePdfContent = statementResponsePdfContent;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header;
    }
}
