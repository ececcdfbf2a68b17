/*
 * Serializable rewards detail for one account: an id, a failure flag, and reward data held in two
 * separate forms, an ordered list of RewardDetailValue name/value pairs and a string-to-string
 * Hashtable. The display format, balance type and balance getters all resolve their value by name
 * from the list alone; the Hashtable is only stored and handed back, never consulted by those
 * lookups.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class AccountRewardsDetail implements Serializable {
	private static final long serialVersionUID = -4953856658604128246L;

    public static final String ACCOUNT_ID="accountId";
    public static final String LOYALTY_ELIG="loyaltyElig";
    public static final String VANITY_URL="vanityUrlSubLabel";
    public static final String REWARDS_LABEL="rewardsLabel";

    boolean      				  isFailed;
	String       				  accountId;
	ArrayList<RewardDetailValue>  allRewardsValuePairs;
    Hashtable<String, String>     allRewardsValuePairsHash;

	public void setId(String id){this.accountId = id;}
	public String getId(){return accountId;}

	public void setIsFailed(boolean isFailed){this.isFailed = isFailed;}
	public boolean isFailed(){return isFailed;}

	public void setAllRewardsValuePairs (ArrayList<RewardDetailValue> allRewardsValuePairs){this.allRewardsValuePairs = allRewardsValuePairs;}
	public ArrayList<RewardDetailValue> getAllRewardsValuePairs () {return allRewardsValuePairs;}
	
	public String getDisplayFormat()
	{
		return getValueFromPair("displayFormat");
	}
	
	public String getBalanceType()
	{
		return getValueFromPair("balanceType");
	}
	
	public String getBalance()
	{
		return getValueFromPair("balance");
	}
	
	/**
	 * Linear scan that returns the value of the first pair whose name equals the argument exactly
	 * (case-sensitive), or null when none matches; the list must be set first, since it is read
	 * without a null check.
	 */
	private String getValueFromPair(String name)
	{
		for(int index=0; index<allRewardsValuePairs.size(); index++)
		{
			RewardDetailValue detailValue= allRewardsValuePairs.get(index);
			
			String param= detailValue.getName();
			
			if(param.equals(name))
				return detailValue.getValue();
		}
		
		return null;
	}

    public void setValuePairHash (Hashtable<String, String> allRewardsValuePairsHash){this.allRewardsValuePairsHash = allRewardsValuePairsHash;}
    public Hashtable<String, String> getValuePairHash(){return allRewardsValuePairsHash;}
}
