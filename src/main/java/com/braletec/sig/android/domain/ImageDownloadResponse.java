/*
 * A reply holding a decoded bitmap, plus a shared sentinel for expired content. Callers test for
 * that case by comparing with == against CACHE_EXPIRED.
 */
package com.braletec.sig.android.domain;

import android.graphics.Bitmap;

import com.braletec.sig.android.service.JPResponse;

/**
 * A downloaded image decoded as a bitmap. CACHE_EXPIRED is the one shared instance returned when
 * the server reports that the cached content is gone.
 */
public class ImageDownloadResponse extends JPResponse {

    /**
     * Shared and mutable, so calling setBitmap on it changes it for every holder. Its bitmap is
     * null unless something sets it.
     */
    public static final ImageDownloadResponse CACHE_EXPIRED = new ImageDownloadResponse();

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
