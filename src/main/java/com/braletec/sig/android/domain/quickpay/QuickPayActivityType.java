package com.braletec.sig.android.domain.quickpay;

public enum QuickPayActivityType {
	MoneyReceived,
	MoneySent,
	RequestSent,
	RequestReceived,
	RequestForMoney;
	
	/**
	 * Check if quickPayTransactionActivityItem's type equals to this enum.
	 * @param   activityItem
	 * @return true if item's type is found
	 */
	public boolean isSameType(QuickPayTransactionActivityItem activityItem) {
		// A null item or a null type gives false instead of reaching valueOf.
		if(activityItem != null && activityItem.getType() != null) {
			return isSameType(activityItem.getType().getValue());
		}
		
		return false;
	}
	
	/**
	 * Check if the activity type value matches the enum name.
	 * 
	 * @return true if matched.
	 */
	public boolean isSameType(String activityTypeValue) {
		// valueOf matches names exactly and is case-sensitive. A string that names no constant
		// throws IllegalArgumentException, which gives false; null throws NullPointerException.
		QuickPayActivityType type;
		try {
			type = valueOf(activityTypeValue);
		} catch (IllegalArgumentException e) {
			return false;
		}
		return this.equals(type);
	}
}
