package com.braletec.ccs.ink.jot.util;

import android.content.Intent;

import com.braletec.ccs.ink.activity.BaseActivity;

/**
 * This class controls how transactions are managed.  Customer transaction cancels are controlled using this class
 * 
 *
 */
public class CustomerTransactionManager {
	/**
	 * State is static and process-wide, so only one transaction is tracked at a time, and a new
	 * start replaces the previous one.
	 */
	private static boolean transactionRunning;
	private static Intent cancelIntent;
	private static CustomerTransactionCallbackHandler callbackHandler;
	
	/** private Constructor since we are not allowing instances of this class.**/
	private CustomerTransactionManager(){
	}
	
	/**
	 * Starting a new transaction for this manager sets the cancel intent.  Call this at the beginning of the transaction.
	 * 
	 * @param cancelIntent the intent to be executed
	 */
	public static void startTransaction(final Intent cancelIntent){
		transactionRunning = true;
		CustomerTransactionManager.cancelIntent = cancelIntent;
		// Clears any callback so a handler from an earlier transaction cannot run on cancel.
		callbackHandler = null;
	}
	
	/**
	 * Stops a running transaction.
	 */
	public static void stopTransaction(){
		// Clears both cancel targets, so the getters return null until the next start or request.
		transactionRunning = false;
		cancelIntent = null;
		callbackHandler = null;
	}
	
	/**
	 * Shows the customer cancel-transaction dialog (id -4) to cancel a transaction.
	 * 
	 * @param activity the Activity that will manage the transaction cancel.
	 */
	public static void requestTransactionCancel(BaseActivity activity){
		// Changes neither the intent nor the callback, so the dialog acts on whatever was stored
		// last. transactionRunning is left as it was.
		activity.showDialog(-4);
	}
	
	/**
	 * Prompts the customer to cancel the transaction.
	 * 
	 * @param activity the Activity that will manage the transaction cancel.
	 * @param cancelIntent the intent to be used to cancel the transaction.
	 */
	public static void requestTransactionCancel(BaseActivity activity, Intent cancelIntent){
		// The intent and the callback are kept exclusive: setting one clears the other.
		callbackHandler = null;
		CustomerTransactionManager.cancelIntent = cancelIntent;
		activity.showDialog(-4);
	}
	
	/**
	 * Prompts the customer to cancel the transaction.
	 * 
	 * @param activity the Activity that will manage the transaction cancel.
	 * @param callbackHandler the call back to be used to cancel the transaction.
	 */
	public static void requestTransactionCancel(BaseActivity activity, CustomerTransactionCallbackHandler callbackHandler){
		cancelIntent = null;
		CustomerTransactionManager.callbackHandler = callbackHandler;
		activity.showDialog(-4);
	}
	
	/**
	 * Method to return cancel intent.
	 * 
	 * @return the cancel Intent
	 */
	public static Intent getCancelIntent(){
		return cancelIntent;
	}
	
	/**
	 * Method to return the CallbackHandler.
	 * 
	 * @return the CustomerTransactionCallbackHandler
	 */
	public static CustomerTransactionCallbackHandler getCallbackHandler(){
		return callbackHandler;
	}
	
	/**
	 * Determine if a transaction is active.
	 * 
	 * @return true is a transaction is active, false otherwise
	 */
	public static boolean isTransactionActive(){
		return transactionRunning;
	}

	/**
	 * Interface used to start events if a transaction is cancelled.
	 */
	public interface CustomerTransactionCallbackHandler {
		/**
		 * Perform some action when a transaction is cancelled.
		 */
		public void handle();
	}
}
