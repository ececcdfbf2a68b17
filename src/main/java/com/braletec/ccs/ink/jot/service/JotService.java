/*
 * Declares the jot service contract: tag summaries (as a list, as a detail object or as bytes),
 * transactions and their tagging or splitting, tags, account devices, spending limits, receipts,
 * alert settings and the app upgrade check. It also holds shared constants for retry counts,
 * backoff delays and connection timeouts, which, being interface fields, are public, static and
 * final whatever their modifiers say.
 */
package com.braletec.ccs.ink.jot.service;

import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.jot.vo.DocIdRequest;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.util.List;
import java.util.Map;

public interface JotService {
	// Period of time (in ms) to wait for the initial backoff call.
	public static final int BACKOFF_INITIAL_DELAY = 1000;

	// Max period of time (in ms) to wait for a backoff call.
	public static final int MAX_BACKOFF_DELAY = 1024000;

	// Default value for no retries.
	public static final int NO_RETRIES = 0;

	// One retry.
	public static final int NUM_RETRIES = 1;

	// 10-second connection timeout.
	public static final int SHORT_CONNECTION_TIMEOUT = 10000;

	// 60-second connection timeout.
	public static final int LONG_CONNECTION_TIMEOUT = 60000;

	/**
	 * Every method except downloadReceipt declares JotServiceException, so callers must catch or
	 * declare it.
	 */
	List<TagStatusSummary> getTagSummary(TransactionRequest request) throws JotServiceException;

	TagSummaryDetail getTagSummaryDetail(TransactionRequest request) throws JotServiceException;

	/**
	 * Takes the same request type as getTagSummary and getTagSummaryDetail, but returns the result
	 * as a byte array rather than value objects.
	 */
	byte[] getTagSummaryAsPDF(TransactionRequest request) throws JotServiceException;

	List<Transaction> getTransactions(String accountId) throws JotServiceException;
	
	Transaction getTransactionById(String accountId,String transactionId) throws JotServiceException;

	Tag updateTag(Tag tag) throws JotServiceException;

	Tag addTag(String name, String description, String accountId) throws JotServiceException;

	List<Tag> getTags(String orgId, String userLogInId, String accountId) throws JotServiceException;

	String addDevice(AccountDevice account) throws JotServiceException;


	int tagTransaction(TagTransactionRequest request) throws JotServiceException;

	int splitTransaction(TagTransactionRequest request) throws JotServiceException;

	/**
	 * Takes an array of the same request type that tagTransaction and splitTransaction take
	 * singly.
	 */
	int quickTagTransactions(TagTransactionRequest[] tagTransactionRequests) throws JotServiceException;

	ForcedUpgradeResponseMessage getAppUpgradeInfo(AppVersionInfo appVersionAndPlatform) throws JotServiceException;

	String updateDevice(AoAccountDevice account) throws JotServiceException;


	String removeDevice(AccountDevice account) throws JotServiceException;

	List<AccountDevice> getDevicesSetForCdmPns(AccountDevice account) throws JotServiceException;

	String setSpendingLimit(SpendingLimit spendingLimitRequest) throws JotServiceException;

	/**
	 * Declares no checked exception, so an implementation can only report failure through its
	 * return value or an unchecked exception.
	 */
	byte[] downloadReceipt(TransactionRequest request, Transaction transaction);

	boolean deleteReceipt(DocIdRequest docIdRequest) throws JotServiceException;

	boolean updateAOAlerts(AOAlertSettings[] aoAlerts) throws JotServiceException;

	/**
	 * Takes no arguments and returns settings keyed by String; updateAOAlerts writes the same
	 * settings type from an array.
	 */
	Map<String, AOAlertSettings> getAOAlertSetttings() throws JotServiceException;
}
