package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Request for a receipt image document. Every field is text and stays null until set; no field is
 * checked or derived here.
 */
public class DocIdRequest implements Serializable
{
  private static final long serialVersionUID = -3837217357165243612L;
  private String 			userLoginId;
  private String 			profileId;
  private String 			accountId;
  private String 			transactionId;
  /**
   * Held as text, not a boolean, so its value is passed through as given rather than parsed.
   */
  private String 			pendingTransactionIndicator;
  /**
   * Stored exactly as set; nothing here ties it to the account or transaction ids.
   */
  private String 			receiptImageId;
  
  
  
/**
 * @return the receiptImageId
 */
public String getReceiptImageId() {
	return receiptImageId;
}
/**
 * @param receiptImageId the receiptImageId to set
 */
public void setReceiptImageId(String receiptImageId) {
	this.receiptImageId = receiptImageId;
}
/**
 * @return the pendingTransactionIndicator
 */
public String getPendingTransactionIndicator() {
	return pendingTransactionIndicator;
}
/**
 * @param pendingTransactionIndicator the pendingTransactionIndicator to set
 */
public void setPendingTransactionIndicator( String pendingTransactionIndicator ) {
	this.pendingTransactionIndicator = pendingTransactionIndicator;
}
/**
 * @return the transactionId
 */
public String getTransactionId() {
	return transactionId;
}
/**
 * @param transactionId the transactionId to set
 */
public void setTransactionId( String transactionId ) {
	this.transactionId = transactionId;
}
/**
 * @return the profileId
 */
public String getProfileId() {
	return profileId;
}
/**
 * @param profileId the profileId to set
 */
public void setProfileId( String profileId ) {
	this.profileId = profileId;
}
/**
 * @return the userLoginId
 */
public String getUserLoginId() {
	return userLoginId;
}
/**
 * @param userLoginId the userLoginId to set
 */
public void setUserLoginId( String userLoginId ) {
	this.userLoginId = userLoginId;
}
/**
 * @return the accountId
 */
public String getAccountId() {
	return accountId;
}
/**
 * @param accountId the accountId to set
 */
public void setAccountId( String accountId ) {
	this.accountId = accountId;
}
  
  
}
