/*
 * Adds an optional recipient code to a quick pay transaction; hasRecipientCode is true only when
 * that code is set and not blank.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.util.StringUtil;

public class QuickPayAcceptMoneyTransaction extends QuickPayTransaction {
	private String recipientCode;

	public String getRecipientCode() {
		return recipientCode;
	}

	public void setRecipientCode(String recipientCode) {
		this.recipientCode = recipientCode;
	}

	public boolean hasRecipientCode() {
		return StringUtil.isNotBlank(recipientCode);
	}

}
