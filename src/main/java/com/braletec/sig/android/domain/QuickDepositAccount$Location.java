/*
 * Pairs a location id with its display name and keeps the owning account passed at construction.
 * toString returns only the name, so any text rendering shows the name, or null if no name was
 * set.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class QuickDepositAccount$Location implements Serializable {
	private static final long serialVersionUID = 1L;
	final QuickDepositAccount quickDepositAccount;

	private String ulid;
	private String ulidName;

	public QuickDepositAccount$Location(QuickDepositAccount quickDepositAccount) {
		this.quickDepositAccount = quickDepositAccount;
	}

	public String getUlid() {
		return ulid;
	}

	public void setUlid(String ulid) {
		this.ulid = ulid;
	}

	public String getUlidName() {
		return ulidName;
	}

	public void setUlidName(String ulidName) {
		this.ulidName = ulidName;
	}

	@Override
	public String toString() {
		return ulidName;
	}
}
