/*
 * Holds the results of the rewards calls: a list of per-account reward details with a footnote and
 * a splash message, or a return URI for redemption. A single rewards detail can also be kept apart
 * from the list through setRewardsDetails.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.AccountRewardsDetail;

import java.util.List;

public class AccountRewardsDetailResponse extends JPResponse {
	
	private AccountRewardsDetail accountRewardsDetail;
	private List<AccountRewardsDetail> accountRewardsDetailList;
	private String footNote;
	private String returnURI;
	private String loyaltySplashMsg;
	
	
	public void setRewardsDetails(AccountRewardsDetail accountRewardsDetail){
		this.accountRewardsDetail = accountRewardsDetail;
	}
	
	public AccountRewardsDetail getRewardsDetails(){
		return accountRewardsDetail;
	}
	
	/**
	 * An empty list is stored as null, so callers must null-check the getter rather than test
	 * isEmpty; a null argument throws a NullPointerException at isEmpty.
	 */
	public void setAccountRewardsDetailList(List<AccountRewardsDetail> accountRewardsDetailList) {
		if (accountRewardsDetailList.isEmpty()) {
			this.accountRewardsDetailList = null;
		} else {
			this.accountRewardsDetailList = accountRewardsDetailList;
		}
	}

	public List<AccountRewardsDetail> getAccountRewardsDetailList() {
		return accountRewardsDetailList;
	}
	
	public void setFootNote(String footNote) {
		this.footNote = footNote;
	}

	public String getFootNote() {
		return footNote;
	}
	
	public String getReturnURI() {
		return returnURI;
	}

	public void setReturnURI(String returnURI) {
		this.returnURI = returnURI;
	}

	public String getLoyaltySplashMsg() {
		return loyaltySplashMsg;
	}

	public void setLoyaltySplashMsg(String loyaltySplashMsg) {
		this.loyaltySplashMsg = loyaltySplashMsg;
	}
}
