/*
 * Result of a login attempt: the server response word, session token, ids and up to two auth
 * tokens. getStatus turns the response word into one of the STATUS_ codes, and isSuccess and
 * isDeviceCodeRequired are shortcuts over it. hasAuthToken and hasTwoAuthTokens report how many
 * leading non-empty tokens the array holds.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;

public class Authentication implements Serializable {
	/**
	 * Status codes returned by getStatus; STATUS_INVALID is the fallback for any unrecognised
	 * response.
	 */
	public static final int STATUS_INVALID = 1;
	public static final int STATUS_SUCESS = 2;
	public static final int STATUS_UNKNOWN = 3;
	public static final int STATUS_DEVICE_CODE_REQUIRED = 4;
	public static final int STATUS_SECOND_AUTH_CODE_REQUIRED = 5;
	public static final int STATUS_LOCKED = 6;
	public static final int STATUS_SUSPEND = 7;
	public static final int STATUS_INACTIVE = 8;
	public static final int STATUS_FRAUD = 9;
	public static final int STATUS_SUSPICIOUS = 10;
	public static final int STATUS_PASSWORD = 11;
	public static final int STATUS_EXPIRED = 12;
	public static final int STATUS_TOKEN_EXPIRED = 13;
	public static final int STATUS_CRITICAL = 14;

	/**
	 * Response words that getStatus compares ignoring case; "expired" and "expirederror" map to
	 * different codes because the whole string must match.
	 */
	private static String ERROR_LOCKED = "lockederror";
	private static String ERROR_SUSPEND = "suspenderror";
	private static String ERROR_INACTIVE = "inactiveerror";
	private static String ERROR_FRAUD = "frauderror";
	private static String ERROR_SUSPICIOUS = "suspiciouserror";
	public static String ERROR_PASSWORD = "passworderror";
	public static String ERROR_EXPIRED = "expirederror";
	public static String ERROR_TOKEN_EXPIRED = "expired";
	public static String ERROR_CRITICAL = "criticalerror";

	private String response;
	private String token;
	private boolean newsToken;
	private String spid;
	private String userId;
	private String prefix;
	/**
	 * Position 0 holds the first token and position 1 the optional second one; hasAuthToken and
	 * hasTwoAuthTokens check them in that order.
	 */
	private String[] authTokens;

	/**
	 * Same as the full constructor with no auth tokens, so hasAuthToken is false until
	 * setAuthToken is called.
	 */
	public Authentication(String userId, String response, String token, boolean newsToken, String spid) {
		this(userId, response, token, newsToken, spid, null);
	}

	public Authentication(String userId, String response, String token, boolean newsToken, String spid, String[] authTokens) {
		this.userId = userId;
		this.response = response;
		this.token = token;
		this.newsToken = newsToken;
		this.spid = spid;
		this.authTokens = authTokens;
	}

	/**
	 * Leaves response null, so setResponse must be called before getStatus, isSuccess or
	 * isDeviceCodeRequired, which call equals on it.
	 */
	public Authentication() {}

	public void setNewsToken(boolean newsToken) {
		this.newsToken = newsToken;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean getNewsToken() {
		return newsToken;
	}

	public String getResponse() {
		return response;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Checks in a fixed order and returns the first match. The three positive words must match
	 * case exactly, while the error words ignore case: "FraudError" gives STATUS_FRAUD (9), but
	 * "Success" falls through every test to STATUS_INVALID (1).
	 */
	public int getStatus() {
		if (response.equals("success")) {
			return STATUS_SUCESS;
		} 
		if (response.equals("secauth")) {
			return STATUS_DEVICE_CODE_REQUIRED;
		} 
		if (response.equals("rsasecondcode")) {
			return STATUS_SECOND_AUTH_CODE_REQUIRED;
		}
		if (response.equalsIgnoreCase(ERROR_FRAUD)) {
			return STATUS_FRAUD;
		}
		if (response.equalsIgnoreCase(ERROR_PASSWORD)) {
			return STATUS_PASSWORD;
		}
		if (response.equalsIgnoreCase(ERROR_EXPIRED)) {
			return STATUS_EXPIRED;
		}
		if (response.equalsIgnoreCase(ERROR_LOCKED)) {
			return STATUS_LOCKED;
		}
		if (response.equalsIgnoreCase(ERROR_SUSPEND)) {
			return STATUS_SUSPEND;
		}
		if (response.equalsIgnoreCase(ERROR_INACTIVE)) {
			return STATUS_INACTIVE;
		}
		if (response.equalsIgnoreCase(ERROR_SUSPICIOUS)) {
			return STATUS_SUSPICIOUS;
		}
		if (response.equalsIgnoreCase(ERROR_TOKEN_EXPIRED)) {
			return STATUS_TOKEN_EXPIRED;
		}
		if (response.equalsIgnoreCase(ERROR_CRITICAL)) {
			return STATUS_CRITICAL;
		}
		return STATUS_INVALID;
	}

	/**
	 * The literals 2 and 4 equal STATUS_SUCESS and STATUS_DEVICE_CODE_REQUIRED, so renumbering
	 * those constants requires changing these too.
	 */
	public boolean isSuccess() {
		return getStatus() == 2;
	}

	public boolean isDeviceCodeRequired() {
		return getStatus() == 4;
	}

	public String getSPID() {
		return spid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setAuthToken(String[] tokens) {
		this.authTokens = tokens;
	}

	public String[] getAuthToken() {
		return authTokens;
	}

	/**
	 * False for a null or empty array, or when the first entry is null or empty.
	 */
	public boolean hasAuthToken() {
		return authTokens != null && authTokens.length > 0 && StringUtil.isNotNullOrEmpty(authTokens[0]);
	}

	/**
	 * Requires the first token as well, so ["", "b"] and ["a", ""] both give false and only ["a",
	 * "b"] gives true.
	 */
	public boolean hasTwoAuthTokens() {
		return hasAuthToken() && authTokens.length > 1 && StringUtil.isNotNullOrEmpty(authTokens[1]);
	}
}
