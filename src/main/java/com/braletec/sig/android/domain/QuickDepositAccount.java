/*
 * Describes one account that can receive a deposit: its id, nickname, mask, available balance, the
 * locations it offers and its authorization result. The location list and authorization are stored
 * as given, without copying or null checks, and both are serialized with the account.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;
import java.util.List;

public class QuickDepositAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String nickname;
	private String mask;
	private Dollar availableBalance;

	/**
	 * Each Location keeps a reference to an account. Nothing here checks that it points to this
	 * account.
	 */
	private List<QuickDepositAccount$Location> ulidDetails;
	private QuickDepositAccount$Authorization authorization;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public List<QuickDepositAccount$Location> getUlidDetails() {
		return ulidDetails;
	}

	public void setUlidDetails(List<QuickDepositAccount$Location> ulidDetails) {
		this.ulidDetails = ulidDetails;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public QuickDepositAccount$Authorization getAuthorization() {
		return authorization;
	}

	public void setAuthorization(QuickDepositAccount$Authorization authorization) {
		this.authorization = authorization;
	}

	public Dollar getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(Dollar availableBalance) {
		this.availableBalance = availableBalance;
	}
}
