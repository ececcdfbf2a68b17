/*
 * Bundles a quote response and an image download response so they can be passed around as one
 * value. Both references are fixed at construction, and neither is checked for null.
 */
package com.braletec.sig.android.domain;

public class QuoteAndChartResponse {

	private final QuoteResponse quoteResponse;
	private final ImageDownloadResponse imageResponse;
	
	public QuoteAndChartResponse(QuoteResponse quoteResponse, ImageDownloadResponse imageResponse) {
		this.quoteResponse = quoteResponse;
		this.imageResponse = imageResponse;
	}
	
	public QuoteResponse getQuoteResponse() {
		return quoteResponse;
	}
	
	public ImageDownloadResponse getImageResponse() {
		return imageResponse;
	}
	
}
