/*
 * The reply carrying one legal agreement's code, status, content and version, all as text with
 * plain getters and setters. Any field the reply leaves out stays null.
 */
package com.braletec.sig.android.service;

public class LegalAgreementGetDetailsResponse extends JPResponse {

    private String code;
    private String status;
    private String content;
    /**
     * Kept as text, so comparing versions is left to the caller.
     */
    private String version;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
