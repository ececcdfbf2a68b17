/*
 * Carries the message-center unread count, which Gson fills from the JSON field "value" as a
 * string.
 */
package com.braletec.sig.android.service;

import com.google.gson.annotations.SerializedName;

public class UnreadMessageCountResponse extends JPResponse {
	@SerializedName("value")
	private String unreadCount;

	public String getUnreadCount() {
		return this.unreadCount;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
}
