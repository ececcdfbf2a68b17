/*
 * Serializable startup configuration holding a domain whitelist for hybrid web views and the
 * channels for which customer ratings are requested.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MobileInitData implements Serializable {
	
	private Whitelists whitelists;
	private String[] requestRatingsForChannels;

	public class Whitelists {
		/**
		 * Gson reads and writes this field under the JSON key hybridDomainWhitelist instead of the
		 * field name.
		 */
		@SerializedName("hybridDomainWhitelist")
		private List<String> webViewDomainWhiteList;
		
		public Whitelists(List<String> webViewDomainWhiteList) {
			this.webViewDomainWhiteList = webViewDomainWhiteList;
		}
		
		public List<String> getWebViewDomainWhiteList() {
			return webViewDomainWhiteList;
		}
		
		public void setWebViewDomainWhiteList(List<String> webViewDomainWhiteList) {
			this.webViewDomainWhiteList = webViewDomainWhiteList;
		}
	}
	
	public Whitelists getWhitelists() {
		return whitelists;
	}
	
	public void setWhitelists(Whitelists whitelists) {
		this.whitelists = whitelists;
	}
	
	public boolean isChannelRequestingCustomerRatings(String channel) {
		// A null array or a null channel gives false, and matching is exact and case-sensitive, so
		// "Mobile" does not match an entry "mobile".
		if (requestRatingsForChannels == null || channel == null) return false;
		for (int i = 0; i < requestRatingsForChannels.length; i++) {
			if (channel.equals(requestRatingsForChannels[i])) return true;
		}
		return false;
	}
}
