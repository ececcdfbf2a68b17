/*
 * Carries an HTTP result as either text or raw bytes, depending on which constructor was used,
 * plus the response header map set afterwards.
 */
package com.braletec.sig.android.util;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public Map<String, List<String>> header;
    public byte[] byteResp;
    public String strResp;


    public HttpResponse(String strResponse) {
        this.strResp = strResponse;
    }

    public HttpResponse(byte[] byteResponse) {
        this.byteResp = byteResponse;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header;
    }
}
