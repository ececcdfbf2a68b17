package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;

/**
 * Request carrying the filters and tag details for a service call. Fields not set keep Java
 * defaults: null for text and objects, 0 for the int fields.
 */
public class ServiceRequest implements Serializable
{
  private static final long serialVersionUID = -6203310331475960404L;
  private String id;
  /**
   * An unset version reads as 0, which cannot be told apart from a version set to 0.
   */
  private int    android_version;
  
  private String userLoginId;
  private String accountId;
  private String authId;
  /**
   * Kept as free text; nothing here limits which values are allowed.
   */
  private String transactionFilter;
  
  
  /**
   * Stands apart from the tag field below; setting one never updates the other.
   */
  private int tagId;
  private String tagName;
  private String tagStatus;
  private Tag tag;
  /**
   * Dates travel as text, so their format is not checked here and the two are never compared.
   */
  private String startDate;
  private String endDate;
  /**
   * An unset filter reads as 0, the same as a filter set to 0.
   */
  private int tagFilter;
  
  
  
  
/**
 * @return the id
 */
public String getId() {
	return id;
}
/**
 * @param id the id to set
 */
public void setId( String id ) {
	this.id = id;
}
public int getAndroid_version() {
	return android_version;
}
public void setAndroid_version(int android_version) {
	this.android_version = android_version;
}  
public String getAuthId() {
	return authId;
}
public void setAuthId(String authId) {
	this.authId = authId;
}
  
  
  
public String getUserLoginId() {
	return userLoginId;
}
public void setUserLoginId(String userLoginId) {
	this.userLoginId = userLoginId;
}
/**
 * @return the tagStatus
 */
public String getTagStatus() {
	return tagStatus;
}
/**
 * @param tagStatus the tagStatus to set
 */
public void setTagStatus( String tagStatus ) {
	this.tagStatus = tagStatus;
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
/**
 * @return the tagId
 */
public int getTagId() {
	return tagId;
}
/**
 * @param tagId the tagId to set
 */
public void setTagId( int tagId ) {
	this.tagId = tagId;
}
/**
 * @return the tagName
 */
public String getTagName() {
	return tagName;
}
/**
 * @param tagName the tagName to set
 */
public void setTagName( String tagName ) {
	this.tagName = tagName;
}
/**
 * @return the tag
 */
public Tag getTag() {
	return tag;
}
/**
 * @param tag the tag to set
 */
public void setTag( Tag tag ) {
	this.tag = tag;
}
/**
 * @return the startDate
 */
public String getStartDate() {
	return startDate;
}
/**
 * @param startDate the startDate to set
 */
public void setStartDate( String startDate ) {
	this.startDate = startDate;
}
/**
 * @return the endDate
 */
public String getEndDate() {
	return endDate;
}
/**
 * @param endDate the endDate to set
 */
public void setEndDate( String endDate ) {
	this.endDate = endDate;
}
/**
 * @return the tagFilter
 */
public int getTagFilter() {
	return tagFilter;
}
/**
 * @param tagFilter the tagFilter to set
 */
public void setTagFilter( int tagFilter ) {
	this.tagFilter = tagFilter;
}
/**
 * @return the transactionFilter
 */
public String getTransactionFilter() {
	return transactionFilter;
}
/**
 * @param transactionFilter the transactionFilter to set
 */
public void setTransactionFilter( String transactionFilter ) {
	this.transactionFilter = transactionFilter;
}
}
