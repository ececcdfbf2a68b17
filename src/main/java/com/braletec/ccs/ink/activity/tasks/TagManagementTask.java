/*
 * Keeps a process-wide cache of tag status summaries in static fields and fills it with a service
 * call that runs in the caller's thread. load resets both flags, chooses an account id, fetches
 * the summaries, and always ends with tagsLoaded set. Callers therefore need isErrorOnLoad to tell
 * success from failure. reload and clear drop the cached list to null, while clearData swaps in an
 * empty list and also resets the loaded flag.
 */
package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;

import java.util.ArrayList;
import java.util.List;

public class TagManagementTask {
	private static List<TagStatusSummary> tagList = new ArrayList<TagStatusSummary>();
	private static boolean errorOnLoad;
	
	private static boolean tagsLoaded;
	
	public static void clearData() {
		tagList = new ArrayList<TagStatusSummary>();
		tagsLoaded = false;
	}
	
	public static boolean isErrorOnLoad()
	{
		return errorOnLoad;
	}
	
	public static boolean isTagsLoaded() {
		return tagsLoaded;
	}

	public static void setTagsLoaded(boolean tagsLoaded) {
		TagManagementTask.tagsLoaded = tagsLoaded;
	}

	public static void load() {
		TagManagementTask.errorOnLoad = false;
		TagManagementTask.tagsLoaded = false;
		JotService jotService = JotServiceFactory.getJotService();
		String accountId = null;
		// A control account takes precedence; the logged-in account's id is used only when there
		// is no control account.
		if(ChaseInkApplication.getCurrent().getControlAccount()!=null){
			accountId = ChaseInkApplication.getCurrent().getControlAccount().getId();	
		}else{
			accountId = ChaseInkApplication.getCurrent().getLoggedInAccount().getId();
		}
		JotLog.d("JOTAccount",accountId);
		
		try {
			TransactionRequest transactionRequest = new TransactionRequest();
			transactionRequest.setAccountId(accountId);
			transactionRequest.setTagStatus("-1");
		
			// Nulled before the fetch, so if getTagSummary throws, getTags returns null instead of
			// the earlier list.
			tagList = null;
			tagList = jotService.getTagSummary(transactionRequest);
		} catch (JotServiceException jotServiceException) {
			errorOnLoad = true;
			JotLog.d("JotServiceException",jotServiceException.getMessage());
		} finally {
			// Set in finally, so it becomes true after a failed load too.
			TagManagementTask.tagsLoaded = true;
		}
	}

	public static void reload() {
		tagList = null;
		load();
	}

	/**
	 * Returns null after clear, reload, or a failed load, and an empty list after clearData.
	 */
	public static List<TagStatusSummary> getTags() {
		return tagList;
	}

	public static void clear() {
		tagList = null;
	}
}
