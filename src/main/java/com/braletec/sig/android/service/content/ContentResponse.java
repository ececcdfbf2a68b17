/*
 * Holds three read-only strings, each null when its key is missing; content is handed back
 * unchanged, with no decoding or trimming done here.
 */
package com.braletec.sig.android.service.content;

import com.braletec.sig.android.service.JPResponse;

/**
 * Reply of a content document call, filled by Gson: {"documentId", "title", "content"}. The
 * library reads only the errors; the document is for the calling app.
 */
public class ContentResponse extends JPResponse {

    private String documentId;
    private String title;
    private String content;

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
