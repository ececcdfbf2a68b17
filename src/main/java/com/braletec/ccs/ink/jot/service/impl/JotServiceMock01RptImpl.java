/*
 * Serves canned tag and transaction data for the JotService contract without any remote call. Two
 * static lists hold state shared by every instance. addTag appends to the tag list.
 * getTransactions seeds the transaction list with eight fixed entries on its first call, and the
 * tagging and splitting methods then scan that list by transaction id. Those scans only cover
 * entries already present, so calling them before getTransactions finds nothing. Tag summaries and
 * the tag list are rebuilt on every call, and most remaining methods return null, false or an
 * empty value.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.util.AppVersionInfo;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.jot.vo.DocIdRequest;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JotServiceMock01RptImpl implements JotService {

	/**
	 * Static, so tags added through any instance accumulate for as long as the class stays loaded;
	 * nothing in this class removes them.
	 */
	private static List<Tag> tagList = new ArrayList<Tag>();
	/**
	 * Static and empty until getTransactions seeds it; tagTransaction, splitTransaction and
	 * quickTagTransactions only iterate it, so they see entries only after that first call.
	 */
	private static List<Transaction> transactionList = new ArrayList<Transaction>();
	
	@Override
	public Tag addTag(String accountId, String tagName, String tagSymbol) {
		// Parses the account id as a decimal int, so a null or non-numeric id throws
		// NumberFormatException. The new tag id is that number plus one, e.g. account "41" gives
		// tag id 42, while "2147483647" overflows to a negative id.
		int lastId = Integer.valueOf(accountId).intValue();
		Tag tag = new Tag(lastId+1, tagName, tagSymbol);
		// Each call appends, so repeated calls with the same account add tags with duplicate ids.
		tagList.add(tag);
		
		return tag;
	}

	@Override
	public Tag updateTag(Tag tag) {
		
		return null;
	}

	/**
	 * Fills the given detail in place rather than returning one. The only choice is by tag id: ids
	 * 1 to 3 get one canned summary, and every other id, including zero and negatives, gets the
	 * tag-4 summary.
	 */
	private void populateTagSummaryDetail(TagSummaryDetail tagSummaryDetail, int tagId){
		
		// The account stamped on each canned transaction comes from the application's current
		// account, not from the request, so the application must be running before a summary is
		// requested.
		String accountId = ChaseInkApplication.getCurrent().getCurrentAccountId();
		
		if (tagId == 1 || tagId==2 || tagId==3){
			
			List<Transaction> transactions = new ArrayList<Transaction>();
			Tag tag = new Tag(1, "SAMPLE1 KITCHEN", "0000");
			TagSummary sampleSummary = new TagSummary();
			sampleSummary.setTag(tag);
			// The summary amount and count are fixed values and are not computed from the two
			// transactions built below.
			sampleSummary.setAmount(5000.34);
			sampleSummary.setNumberOfTransactions(4);
			Transaction transaction1 = new Transaction();
			transaction1.setAccountId(accountId);
			transaction1.setTransactionId("1234");
			transaction1.setTransactionType("Etc");
			transaction1.setTransactionDate("20101101");
			transaction1.setAmount(1000);
			transaction1.setMerchantName("Home Depot");
			ArrayList<TagAllocation> allocation1 = new ArrayList<TagAllocation>();
			TagAllocation tagAllo1 = new TagAllocation();
			tagAllo1.setTag(tag);
			tagAllo1.setAmount(1000);
			transaction1.setTagAllocations(allocation1);
		
			transactions.add(transaction1);
			
			Transaction transaction2 = new Transaction();
			transaction2.setAccountId(accountId);
			transaction2.setTransactionId("1234");
			transaction2.setTransactionType("Etc");
			transaction2.setTransactionDate("20101101");
			transaction2.setAmount(2000);
			transaction2.setMerchantName("Lowe's");
			ArrayList<TagAllocation> allocation2 = new ArrayList<TagAllocation>();
			TagAllocation tagAllo2 = new TagAllocation();
			tagAllo2.setTag(tag);
			tagAllo2.setAmount(1000);
			transaction2.setTagAllocations(allocation2);
		
			transactions.add(transaction2);
			
			// Both setters run only at the end of the branch, so the detail is left untouched if
			// anything above throws.
			tagSummaryDetail.setTransactions(transactions);
			tagSummaryDetail.setSummary(sampleSummary);
			
		}else{
			
			// Any id other than 1 to 3, for example 7, lands here and gets tag 4's data rather
			// than its own.
			List<Transaction> transactions = new ArrayList<Transaction>();
			Tag tag = new Tag(4, "SAMPLE4 KITCHEN", "0001");
			
			TagSummary kitchenSummary = new TagSummary();
			kitchenSummary.setTag(tag);
			kitchenSummary.setAmount(15000.22);
			kitchenSummary.setNumberOfTransactions(7);
			
			Transaction transaction1 = new Transaction();
			transaction1.setAccountId(accountId);
			transaction1.setTransactionId("1234");
			transaction1.setTransactionType("Etc");
			transaction1.setTransactionDate("20101101");
			transaction1.setAmount(13000.22);
			transaction1.setMerchantName("Kitchens Unlimited");
			ArrayList<TagAllocation> allocation1 = new ArrayList<TagAllocation>();
			TagAllocation tagAllo1 = new TagAllocation();
			tagAllo1.setTag(tag);
			tagAllo1.setAmount(13000);
			transaction1.setTagAllocations(allocation1);
		
			transactions.add(transaction1);
			
			Transaction transaction2 = new Transaction();
			transaction2.setAccountId(accountId);
			transaction2.setTransactionId("1234");
			transaction2.setTransactionType("Etc");
			transaction2.setTransactionDate("20101101");
			transaction2.setAmount(2000);
			transaction2.setMerchantName("Kitchen Collection");
			ArrayList<TagAllocation> allocation2 = new ArrayList<TagAllocation>();
			TagAllocation tagAllo2 = new TagAllocation();
			tagAllo2.setTag(tag);
			tagAllo2.setAmount(1500);
			transaction2.setTagAllocations(allocation2);
		
			transactions.add(transaction2);
			
			tagSummaryDetail.setTransactions(transactions);
			tagSummaryDetail.setSummary(kitchenSummary);
			
		}
		
	}
	
	@Override
	public TagSummaryDetail getTagSummaryDetail(TransactionRequest nextTransactionRequest) {

		// A fresh detail per call; the tag id is read from the request, so a null request throws
		// NullPointerException.
		TagSummaryDetail tagSummaryDetail = new TagSummaryDetail();
		populateTagSummaryDetail(tagSummaryDetail, nextTransactionRequest.getTagId());
		return tagSummaryDetail;
	}
	
	
	@Override
	public List<Tag> getTags(String accountId, String deviceId, String authToken) {
		// Built anew on each call, so callers may modify it without affecting later calls; all
		// three arguments are ignored.
		List<Tag> list = new ArrayList<Tag>();
		
		// Ids 1 to 3 carry symbol "0000" and are exactly the ids that populateTagSummaryDetail
		// answers with its first sample; ids 4 to 9 use "0001" and ids 10 to 12 use "0002".
		Tag tag1 = new Tag(1, "Harris Plumbing", "0000");
		// Only the first three tags get a create date; the others keep whatever the Tag
		// constructor leaves.
		tag1.setCreateDate("20110214");
		
		Tag tag11 = new Tag(2, "Jones Deck", "0000");
		tag11.setCreateDate("20110214");
		
		Tag tag2 = new Tag(3, "Miller Roof", "0000");
		tag2.setCreateDate("20110214");
		
		Tag tag3 = new Tag(4, "Tag 4", "0001");
		
		Tag tag31 = new Tag(5, "Tag 5", "0001");
		
		Tag tag32 = new Tag(6, "Tag 6", "0001");
		
		Tag tag5 = new Tag(7, "Tag 7", "0001");
		
		Tag tag51 = new Tag(8, "Tag 8", "0001");
		
		Tag tag52 = new Tag(9, "Tag 9", "0001");
		
		Tag tag6 = new Tag(10, "Tag 10", "0002");
		
		Tag tag61 = new Tag(11, "Tag 11", "0002");
		
		Tag tag62 = new Tag(12, "Tag 12", "0002");
		
		// Insertion order sets list order, so ids ascend from 1 to 12.
		list.add(tag1);
		list.add(tag11);
		list.add(tag2);
		list.add(tag3);
		list.add(tag31);
		list.add(tag32);
		list.add(tag5);
		list.add(tag51);
		list.add(tag52);
		list.add(tag6);
		list.add(tag61);
		list.add(tag62);
		return list;
	}

	@Override
	public int tagTransaction(TagTransactionRequest tagTransactionRequest) {
		
		// A null transaction id throws NullPointerException at the first comparison, but only when
		// the list already has entries.
		String transactionId = tagTransactionRequest.getTransactionId();
		// Linear scan that stops at the first entry whose id matches and whose request carries
		// allocations. With duplicate ids, such as the three seeded "6234567" entries, only the
		// first is reached, and nothing in the list is changed.
		for (Iterator iterator = transactionList.iterator(); iterator.hasNext();) {
			Transaction transaction = (Transaction) iterator.next();
			if(transactionId.equals(transaction.getTransactionId())){
				TagAllocationStringAmount[] tagAllocationArray = tagTransactionRequest.getTagAllocations();
				if(tagAllocationArray!=null){
					break;
				}
			}
		}
		
		// Returns 0 whether or not a match was found.
		return 0;
	}

	@Override
	public int splitTransaction(TagTransactionRequest tagTransactionRequest) {
		String transactionId = tagTransactionRequest.getTransactionId();
		// Same scan as tagTransaction, but it breaks on the id match alone; the result is 0 in
		// every case.
		for (Iterator iterator = transactionList.iterator(); iterator.hasNext();) {
			Transaction transaction = (Transaction) iterator.next();
			if(transactionId.equals(transaction.getTransactionId())){
				break;
				
			}
		}
		return 0;
	}

	@Override
	public List<Transaction> getTransactions(String accountId) {
		
		// Seeds only when empty, so the account id from the first call is stamped on every entry
		// and later calls for another account get the same list. For example, getTransactions("A")
		// then getTransactions("B") both return eight entries with account "A".
		if(transactionList == null || transactionList.isEmpty()){
			Transaction transaction1 = new Transaction();
			transaction1.setAccountId(accountId);
			transaction1.setTransactionId("1234567");
			transaction1.setTransactionType("Home Repair");
			transaction1.setAmount(110);
			transaction1.setTransactionDate("20101030");
			transaction1.setPostDate("20101031");
			transaction1.setMerchantName("The Home Depot");
			transactionList.add(transaction1);
			
			Transaction transaction2 = new Transaction();
			transaction2.setAccountId(accountId);
			transaction2.setTransactionId("2234567");
			transaction2.setTransactionType("Office Supplies");
			transaction2.setAmount(55);
			transaction2.setTransactionDate("20101030");
			transaction2.setPostDate("20101031");
			transaction2.setMerchantName("Staples #1535");
			List<TagAllocation> list = new ArrayList<TagAllocation>();
			// These Tag instances are shared by the allocations of several transactions, so
			// changing one tag object changes it everywhere it is used.
			Tag harrisTag = new Tag(1, "Harris Plumbing", "0001");
			Tag jonesTag = new Tag(2, "Jones Deckkkkkkkkkkkkkkkk", "0001");
			// Allocations of 30 and 25 add up to this transaction's amount of 55.
			list.add(new TagAllocation(harrisTag, 30));
			list.add(new TagAllocation(jonesTag, 25));
			transaction2.setTagAllocations(list);
			transactionList.add(transaction2);
			
			Transaction transaction3 = new Transaction();
			transaction3.setAccountId(accountId);
			transaction3.setTransactionId("3234567");
			transaction3.setTransactionType("Dining");
			transaction3.setAmount(23);
			transaction3.setTransactionDate("20101025");
			transaction3.setPostDate("20101026");
			transaction3.setMerchantName("Harry's Restaurant Restttttttttttttttttttttttttt");
			List<TagAllocation> list2 = new ArrayList<TagAllocation>();
			Tag millerTag = new Tag(3, "Miller Roof", "0001");
			list2.add(new TagAllocation(millerTag, 23));
			transaction3.setTagAllocations(list2);
			transactionList.add(transaction3);
			
			Transaction transaction5 = new Transaction();
			transaction5.setAccountId(accountId);
			transaction5.setTransactionId("4234567");
			transaction5.setTransactionType("Home Repair");
			transaction5.setAmount(211);
			transaction5.setTransactionDate("20101011");
			transaction5.setPostDate("20101012");
			transaction5.setMerchantName("Ace Hardware");
			transactionList.add(transaction5);
			
			Transaction transaction6 = new Transaction();
			transaction6.setAccountId(accountId);
			transaction6.setTransactionId("5234567");
			transaction6.setTransactionType("Books");
			transaction6.setAmount(85);
			transaction6.setTransactionDate("20101011");
			transaction6.setPostDate("20101012");
			transaction6.setMerchantName("Amazon.com");
			List<TagAllocation> list3 = new ArrayList<TagAllocation>();
			list3.add(new TagAllocation(harrisTag, 30));
			list3.add(new TagAllocation(jonesTag, 25));
			transaction6.setTagAllocations(list3);
			transactionList.add(transaction6);
			
			Transaction transaction7 = new Transaction();
			transaction7.setAccountId(accountId);
			transaction7.setTransactionId("6234567");
			transaction7.setTransactionType("Entertainment");
			transaction7.setAmount(34);
			transaction7.setTransactionDate("20101006");
			transaction7.setPostDate("20101007");
			transaction7.setMerchantName("Staples");
			List<TagAllocation> list4 = new ArrayList<TagAllocation>();
			list4.add(new TagAllocation(millerTag, 23));
			transaction7.setTagAllocations(list4);
			transactionList.add(transaction7);
			
			// This entry and the next repeat transaction7's id and fields, so the list holds three
			// entries with id "6234567".
			Transaction transaction22 = new Transaction();
			transaction22.setAccountId(accountId);
			transaction22.setTransactionId("6234567");
			transaction22.setTransactionType("Entertainment");
			transaction22.setAmount(34);
			transaction22.setTransactionDate("20101006");
			transaction22.setPostDate("20101007");
			transaction22.setMerchantName("Staples");
			List<TagAllocation> list44 = new ArrayList<TagAllocation>();
			list44.add(new TagAllocation(millerTag, 23));
			transaction22.setTagAllocations(list44);
			transactionList.add(transaction22);
			
			Transaction transaction221 = new Transaction();
			transaction221.setAccountId(accountId);
			transaction221.setTransactionId("6234567");
			transaction221.setTransactionType("Entertainment");
			transaction221.setAmount(34);
			transaction221.setTransactionDate("20101006");
			transaction221.setPostDate("20101007");
			transaction221.setMerchantName("Staples");
			List<TagAllocation> list441 = new ArrayList<TagAllocation>();
			list441.add(new TagAllocation(millerTag, 23));
			transaction221.setTagAllocations(list441);
			transactionList.add(transaction221);
		}
		
		// Returns the shared static list itself, so a caller that adds or removes entries changes
		// what every later caller and every tagging scan sees.
		return transactionList;
	}

	@Override
	public List<TagStatusSummary> getTagSummary(
			TransactionRequest transactionRequest) {
		return null;
	}

	@Override
	public int quickTagTransactions(
			TagTransactionRequest[] quickTagTransactionRequestArray) {
		// Runs the same id scan as splitTransaction once per request, in array order, so the cost
		// is requests times transactions. A null array throws NullPointerException, and an empty
		// one returns 0 at once.
		for(TagTransactionRequest tagTransactionRequest : quickTagTransactionRequestArray){
			String transactionId = tagTransactionRequest.getTransactionId();
			for (Iterator<Transaction> iterator = transactionList.iterator(); iterator.hasNext();) {
				Transaction transaction = iterator.next();
				if(transactionId.equals(transaction.getTransactionId())){
					break;
				}
			}
		}
		
		// Returns 0 regardless of how many requests matched.
		return 0;
	}

	@Override
	public String setSpendingLimit(SpendingLimit spendingLimit) {
		return null;
	}

	@Override
	public String addDevice(AccountDevice accountDevice) {
		return null;
	}

	@Override
	public String updateDevice(AoAccountDevice aodevice) {
		return null;
	}

	@Override
	public String removeDevice(AccountDevice accountDevice) {
		return null;
	}

	@Override
	public byte[] getTagSummaryAsPDF(TransactionRequest transactionRequest) {
		// Returns the bytes of a short text string encoded with the platform default charset, not
		// a PDF document; every request, even null, gets the same bytes.
		String testPDFData = "The PDF Content";
		return testPDFData.getBytes();
	}

	@Override
	public boolean updateAOAlerts(AOAlertSettings[] arrayOfAOAlerts) {
		return false;
	}

	@Override
	public Map<String, AOAlertSettings> getAOAlertSetttings() {
		return null;
	}

	@Override
	public boolean deleteReceipt(DocIdRequest docIdRequest) {
		return false;
	}

	@Override
	public byte[] downloadReceipt(TransactionRequest downloadReceiptRequest,
			Transaction transaction) {
		return null;
	}
	@Override
	public Transaction getTransactionById(String accountId, String transActionId) {
		return null;
	}

	@Override
	public List<AccountDevice> getDevicesSetForCdmPns(AccountDevice accountDevice) {
		// Returns a new empty list rather than null, so callers can iterate the result directly.
		return new ArrayList<AccountDevice>();
	}

	@Override
	public ForcedUpgradeResponseMessage getAppUpgradeInfo(AppVersionInfo appVersionInfo) {
		return null;
	}

}
