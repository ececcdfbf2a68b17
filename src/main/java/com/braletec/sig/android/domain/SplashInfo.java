/*
 * A read-only pair of feature name and message; Gson fills both, and there are no setters to
 * change them.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A blocked feature of the maintenance info, {"name": "billpay", "message": "..."}.
 */
public class SplashInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String message;

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}
}
