package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.Transaction;

import java.util.List;

/**
 * Helper class to Load a List of Transactions from the service.
 */
public class LoadTransactionsTask {
	/** Holds an ArrayList with data */
	private static List<Transaction> transactions;
	private static boolean errorOnLoad;

	public static boolean isErrorOnLoad() {
		return errorOnLoad;
	}

	public static void clearData() {
		transactions = null;
	}

	/**
	 * Loads the List of Transactions for the current account from the
	 * service, replacing any data in memory.
	 */
	public static void load() {

		JotService jotService = JotServiceFactory.getJotService();
		String accountId = ChaseInkApplication.getCurrent().getCurrentAccountId();
		try {
			errorOnLoad = false;
			// Nulling first means a failed load leaves no list, rather than the previous account's
			// transactions.
			transactions = null;
			transactions = jotService.getTransactions(accountId);
		} catch (JotServiceException pe) {
			JotLog.d("JotServiceException", pe.getMessage());
			errorOnLoad = true;
		}
	}

	/**
	 * Clears all loaded data and reloads it.
	 */
	public static void reload() {
		transactions = null;
		load();
	}

	/**
	 * Fetches an instance of Transaction from the service.
	 * 
	 * @param transactionId
	 * @param accountId
	 * @return the transaction, or null if the service call failed
	 */
	public static Transaction getTransactionById(String transactionId, String accountId) {
		Transaction transaction = null;
		JotService jotService = JotServiceFactory.getJotService();

		try {
			errorOnLoad = false;
			// The service takes the account id first, the reverse of this method's parameters.
			// errorOnLoad is shared with load(), so this call overwrites any flag a list load set.
			transaction = jotService.getTransactionById(accountId, transactionId);
		} catch (JotServiceException pe) {
			JotLog.d("JotServiceException", pe.getMessage());
			errorOnLoad = true;
		}
		return transaction;
	}

	/**
	 * You should use this method to get all Transactions for the current
	 * Account Id
	 * 
	 * @return a List<Transaction> of all Transaction for the current AccountId
	 */
	public static List<Transaction> getTransactions() {
		// This getter does not load on demand; it returns null until load or reload succeeds.
		return transactions;
	}

	/**
	 * Cleans up the instance data.
	 */
	public static void clear() {
		transactions = null;
	}

}
