/*
 * Resolves the four endpoint URLs for one move-money feature once, at construction, by appending
 * the path that UrlProperties holds under each given name to baseUrl; the getters then return
 * these fixed strings.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.properties.UrlProperties;

public class ServiceURL {

	private String cancelURL;
	private String editURL;
	private String addURL;
	private String listURL;

	public ServiceURL(Context context, String baseUrl, String cancelUrlName, String editUrlName, String addUrlName, String listUrlName) {
		UrlProperties urlProperties = UrlProperties.getInstance(context);
		// Plain concatenation adds no separator, so baseUrl and the stored paths must already join
		// correctly.
		cancelURL = baseUrl + urlProperties.getBaseUrl(cancelUrlName);
		editURL = baseUrl + urlProperties.getBaseUrl(editUrlName);
		addURL = baseUrl + urlProperties.getBaseUrl(addUrlName);
		listURL = baseUrl + urlProperties.getBaseUrl(listUrlName);
	}

	public String getCancelURL() {
		return cancelURL;
	}

	public String getEditURL() {
		return editURL;
	}

	public String getAddURL() {
		return addURL;
	}

	public String getListURL() {
		return listURL;
	}

}
