/*
 * Implements JotService with in-memory sample data instead of remote calls. Tags and transactions
 * live in static lists shared by every instance; getTags and getTransactions fill them with fixed
 * samples only when they are empty, and addTag appends to the same tag list. The tag, split and
 * quick-tag methods only scan transactionList and return 0. updateTag is the only method that uses
 * the web service client. Every other method returns null, false or an empty list.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.client.JotWebServiceClient;
import com.braletec.ccs.ink.jot.service.client.impl.JotWebServiceClientImpl;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.util.JSONClient;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.jot.vo.DocIdRequest;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MockJotServiceImpl implements JotService {

	/**
	 * Created once when the class loads and shared by all instances; only updateTag uses it.
	 */
	protected static JotWebServiceClient wsClient = new JotWebServiceClientImpl();
	
	/**
	 * Static, so every instance and caller sees the same transactions, and they persist until the
	 * class is unloaded.
	 */
	protected static List<Transaction> transactionList = new ArrayList<Transaction>();
	/**
	 * Shared static tag store; addTag and getTags both read and grow this one list.
	 */
	protected static List<Tag> tagList = new ArrayList<Tag>();
	
	@Override
	public Tag addTag(String accountId, String tagName, String color) {
		
		// The id is one more than the current count, so after the twelve seeded tags the next tag
		// gets id 13; accountId is ignored and duplicate names are accepted.
		Tag tag = new Tag(tagList.size()+1,tagName,color);
		
		tagList.add(tag);
		
		return tag;
	}

	@Override
	public List<Tag> getTags(String accountId, String tagName, String color) {

		//mock
		if (tagList == null || tagList.isEmpty()) {
		
			// Seeding happens only while the list is empty. If addTag runs first, the list is no
			// longer empty and these samples are never added.
			Tag tag1 = new Tag(1, "Harris Plumbing", "0001");
			Tag tag2 = new Tag(2, "Jones Deck", "0001");
			Tag tag3 = new Tag(3, "Miller Roof", "0001");
			Tag tag4 = new Tag(4, "Tag 4", "0001");
			Tag tag5 = new Tag(5, "Tag 5", "0001");
			Tag tag6 = new Tag(6, "Tag 6", "0001");
			Tag tag7 = new Tag(7, "Tag 7", "0001");
			Tag tag8 = new Tag(8, "Tag 8", "0001");
			Tag tag9 = new Tag(9, "Tag 9", "0001");
			Tag tag10 = new Tag(10, "Tag 10", "0001");
			Tag tag11 = new Tag(11, "Tag 11", "0001");
			Tag tag12 = new Tag(12, "Tag 12f", "0001");
			
			tagList.add(tag1);
			tagList.add(tag2);
			tagList.add(tag3);
			tagList.add(tag4);
			tagList.add(tag5);
			tagList.add(tag6);
			tagList.add(tag7);
			tagList.add(tag8);
			tagList.add(tag9);
			tagList.add(tag10);
			tagList.add(tag11);
			tagList.add(tag12);
			
			// Returns the static list itself, so changes a caller makes to it show up in later
			// calls.
			return tagList;
		
		} else return tagList;
	}

	@Override
	public List<Transaction> getTransactions(String accountId) {
		
		//mock
		
		if (transactionList == null || transactionList.isEmpty()) {
		
		// Seeded only on the first call that finds the list empty, so every transaction carries
		// that call's accountId; later calls with other ids get the same list back unchanged.
		Transaction trx = new Transaction(); 
		trx.setAccountId(accountId);
		trx.setTransactionId("1234567");
		trx.setTransactionType("Home Repair");
		trx.setAmount(110.00);
		trx.setTransactionDate("10/30/2010");
		trx.setPostDate("10/31/2010");
		trx.setMerchantName("The Home Depot");
		transactionList.add(trx);
		
		trx = new Transaction();
		trx.setAccountId(accountId);
		trx.setTransactionId("2234567");
		trx.setTransactionType("Office Supplies");
		trx.setAmount(55.00);
		trx.setTransactionDate("10/30/2010");
		trx.setPostDate("10/31/2010");
		trx.setMerchantName("Staples #1535");
		// These allocations, 30.00 plus 25.00, add up to the full 55.00 amount.
		List<TagAllocation> tagAllocationList = new ArrayList<TagAllocation>();
		Tag tag1 = new Tag(1,"Harris Plumbing", "0001");
		Tag tag2 = new Tag(2,"Jones Deck", "0001");
		tagAllocationList.add(new TagAllocation(tag1,30.00));
		tagAllocationList.add(new TagAllocation(tag2,25.00));
		trx.setTagAllocations(tagAllocationList);
		transactionList.add(trx);

		trx = new Transaction();
		trx.setAccountId(accountId);
		trx.setTransactionId("3234567");
		trx.setTransactionType("Dining");
		trx.setAmount(23.00);
		trx.setTransactionDate("10/25/2010");
		trx.setPostDate("10/26/2010");
		trx.setMerchantName("Harry's Restaurant");
		tagAllocationList = new ArrayList<TagAllocation>();
		Tag tag3 = new Tag(3,"Miller Roof", "0001");
		// A single allocation covers the whole 23.00 amount.
		tagAllocationList.add(new TagAllocation(tag3,23.00));
		trx.setTagAllocations(tagAllocationList);
		
		transactionList.add(trx);
	
		trx = new Transaction();
		trx.setAccountId(accountId);
		trx.setTransactionId("4234567");
		trx.setTransactionType("Home Repair");
		trx.setAmount(211.00);
		trx.setTransactionDate("10/11/2010");
		trx.setPostDate("10/12/2010");
		trx.setMerchantName("Ace Hardware");
		transactionList.add(trx);

		trx = new Transaction();
		trx.setAccountId(accountId);
		trx.setTransactionId("5234567");
		trx.setTransactionType("Books");
		trx.setAmount(85.00);
		trx.setTransactionDate("10/11/2010");
		trx.setPostDate("10/12/2010");
		trx.setMerchantName("Amazon.com");
		tagAllocationList = new ArrayList<TagAllocation>();
		// Reuses the tag1 and tag2 objects, so two transactions share the same Tag instances. Here
		// 30.00 plus 25.00 allocates 55.00 of the 85.00 amount.
		tagAllocationList.add(new TagAllocation(tag1,30.00));
		tagAllocationList.add(new TagAllocation(tag2,25.00));
		trx.setTagAllocations(tagAllocationList);
		transactionList.add(trx);
		
		trx = new Transaction();
		trx.setAccountId(accountId);
		trx.setTransactionId("6234567");
		trx.setTransactionType("Entertainment");
		trx.setAmount(34.00);
		trx.setTransactionDate("10/06/2010");
		trx.setPostDate("10/07/2010");
		trx.setMerchantName("Staples");
		tagAllocationList = new ArrayList<TagAllocation>();
		// Allocates 23.00 of the 34.00 amount to the shared tag3 instance.
		tagAllocationList.add(new TagAllocation(tag3,23.00));
		trx.setTagAllocations(tagAllocationList);
		transactionList.add(trx);
		
		return transactionList;
	
		} else return transactionList;
	}

	@Override
	public int tagTransaction(TagTransactionRequest tagTrxReq)  {

		//mock: looks up the transaction but changes nothing
		String trxId = tagTrxReq.getTransactionId();
		// The loop body runs only when transactions exist; then a null transaction id throws
		// NullPointerException, because equals is called on it.
		for (Transaction trx : transactionList) {
			if (trxId.equals(trx.getTransactionId())) {
				break;
			}
		}
		
		// Returns 0 whether or not a match was found.
		return 0;
	}
	
	@Override
	public int splitTransaction(TagTransactionRequest tagTrxReq) {

		//mock: looks up the transaction but changes nothing
		String trxId = tagTrxReq.getTransactionId();
		for (Transaction trx : transactionList) {
			if (trxId.equals(trx.getTransactionId())) {
				break;
			}
		}
		
		return 0;
	}

	/**
	 * A null array throws NullPointerException in the for-each loop. Each request is scanned
	 * against the whole transaction list in turn.
	 */
	@Override
	public int quickTagTransactions(TagTransactionRequest[] quickTagReqs)  {
		//mock: looks up each transaction but changes nothing
		for (TagTransactionRequest quickTagReq : quickTagReqs) {
			String trxId = quickTagReq.getTransactionId();
			for (Transaction trx : transactionList) {
				if (trxId.equals(trx.getTransactionId())) {
					break;
				}
			}
		}
		
		return 0;
	}

	@Override
	public Transaction getTransactionById(final String accountId, final String transationId) {
		// Returns null for every id, so callers must handle a missing transaction.
		return null;
	}

	@Override
	public String setSpendingLimit(final SpendingLimit spendingLimit) {
		return null;
	}

	@Override
	public String addDevice( final AccountDevice accountDevice) {
		return null;
	}

	@Override
	public TagSummaryDetail getTagSummaryDetail(final TransactionRequest txnSummaryReq) {
		return null;
	}

	@Override
	public List<AccountDevice> getDevicesSetForCdmPns(final AccountDevice accountDevice) {
		// Returns an empty list rather than null, so callers can iterate over the result without a
		// null check.
		return new ArrayList<AccountDevice>();
	}

	@Override
	public List<TagStatusSummary> getTagSummary(final TransactionRequest txnReq) {
		return null;
	}

	@Override
	public String updateDevice(AoAccountDevice tcbdd) {
		return null;
	}

	@Override
	public String removeDevice(AccountDevice accountDevice) {
		return null;
	}

	@Override
	public Tag updateTag(Tag tag) {
		String jsonPayload = JSONClient.buildJsonFromObject(tag, Tag.class);
		// Serializes the tag to JSON and submits it through the shared client under the action
		// name "TBD". The result is cast to Tag, so whatever the client returns must be a Tag or
		// null.
		return (Tag) MockJotServiceImpl.wsClient.submitAction("TBD", jsonPayload, Tag.class, 60000);
	}

	@Override
	public boolean deleteReceipt(DocIdRequest request) {
		// Always reports that no receipt was deleted.
		return false;
	}

	@Override
	public byte[] getTagSummaryAsPDF(TransactionRequest summaryReq) {
		return null;
	}

	@Override
	public byte[] downloadReceipt(TransactionRequest receiptReq,
			Transaction transaction) {
		return null;
	}

	@Override
	public Map<String, AOAlertSettings> getAOAlertSetttings() {
		// Returns null rather than an empty map.
		return null;
	}

	@Override
	public boolean updateAOAlerts(AOAlertSettings[] alerts) {
		return false;
	}

	@Override
	public ForcedUpgradeResponseMessage getAppUpgradeInfo(AppVersionInfo appVersionInfo) {

		// Returns null, meaning no upgrade information is supplied for any version.
		return null;
	}
}
