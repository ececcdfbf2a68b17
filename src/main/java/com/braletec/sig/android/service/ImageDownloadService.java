package com.braletec.sig.android.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.ImageDownloadResponse;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.HttpResponse;
import com.braletec.sig.android.util.JSONClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;

public class ImageDownloadService extends JPService {

	public ImageDownloadService(Context c, ApplicationInfo client) {
		super(c, client);
	}

	/**
	 * Assumes caller only wants an image back and also doesn't send extra header
	 * params.
	 * 
	 * @see #download(String, boolean, HashMap)
	 */
	public ImageDownloadResponse download(String url) {
		return download(url, true, null);
	}

    /**
     * Assumes caller doesn't send extra header params.
     * @see #download(String, boolean, HashMap)
     */
    public ImageDownloadResponse download(String url, boolean allowBitmapOnly) {
        return download(url, allowBitmapOnly, null);
    }

	/**
	 * Convenience method - allows callers to "download' an image and decode it
	 * as a bitmap.
	 * 
	 * @param url
	 *            the url to the resource.
	 * @param allowBitmapOnly
	 *            if true and the backend sends back something other than an
	 *            image, no bitmap is decoded; a cache retrieval failure then
	 *            yields {@link ImageDownloadResponse#CACHE_EXPIRED}.
	 * @param headerParams
	 *            the special headers that you may want to send with the GET
	 *            request.
	 */
	public ImageDownloadResponse download(String url, boolean allowBitmapOnly,  HashMap<String, String> headerParams) {
		ImageDownloadResponse imageResponse = new ImageDownloadResponse();
		HttpResponse response = null;
		try {
			response = JSONClient.get(getAppInfo(), url, headerParams, false);
			// A null HTTP response is reported as a fatal error rather than thrown.
			if(response == null){
				imageResponse.addGenericFatalError(new HttpException(),
						"Failed to download image", getApplicationContext(),
						getAppInfo());
			}
			else{
				InputStream is = null;
	            try {
	            	// A null byte body counts as a non-image. With allowBitmapOnly set, such a
	            	// response returns without a bitmap and, unless the server reports a cache
	            	// failure, without an error.
	            	if(allowBitmapOnly && !isResponseAnImage(response)){
	            		if (isContentExpiredResponse(response)) {
	            			// This replaces the fresh response with the shared CACHE_EXPIRED
	            			// object, so every caller that hits this path gets the same instance.
	            			imageResponse = ImageDownloadResponse.CACHE_EXPIRED;
	            		}
	            	}
	            	else if (response.byteResp != null) {
	            		is = new ByteArrayInputStream(response.byteResp);
	            		// BitmapFactory returns null for bytes it cannot decode. The response then
	            		// carries a null bitmap and no error.
	            		Bitmap b = BitmapFactory.decodeStream(is);
	            		imageResponse.setBitmap(b);
	            	}
	            } finally {
	                // close() declares IOException, which is why the IOException catch below
	                // exists.
	                if (is != null) {
	                    is.close();
	                }
	            }
			}
		} catch (ChaseException e) {
			imageResponse.addGenericFatalError(e, "Unable to load image",
					getApplicationContext(), getAppInfo());
		} catch (IOException e) {
			imageResponse.addGenericFatalError(e, "Unable to read image",
					getApplicationContext(), getAppInfo());
		}
		return imageResponse;
	}

	private void consumeContent(HttpEntity entity) throws IOException {
		if (entity != null) {
			entity.consumeContent();
		}
	}

	/**
	 * Detects a response where the server reports a cache retrieval failure
	 * instead of returning the actual image.
	 */
	private boolean isContentExpiredResponse(HttpResponse response) {
		return (response.strResp != null) && response.strResp.contains("Cache retrieval failed");
	}
	
	/**
	 * Any non-null byte body counts as an image; the content type is not inspected.
	 */
	private boolean isResponseAnImage(HttpResponse response) {
		return response.byteResp != null;
	}
}
