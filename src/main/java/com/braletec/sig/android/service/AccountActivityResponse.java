/*
 * Carries one page of account activity read from the gateway, plus the page's end marker and a
 * flag saying whether more pages exist; error state is inherited from JPResponse.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.AccountActivity;

import java.util.List;

public class AccountActivityResponse extends JPResponse {
	private List<AccountActivity> activity;
	/**
	 * Holds the page's "end" field; it is empty rather than null when the reply lacks it, because
	 * the service reads it with optString.
	 */
	private String end;
	private boolean hasMore;

	public List<AccountActivity> getActivity() {
		return activity;
	}

	public void setActivity(List<AccountActivity> activity) {
		this.activity = activity;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
