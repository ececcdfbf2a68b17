/*
 * Sends one spending-limit change through the service from JotServiceFactory and reports the
 * outcome to a single list adapter. Each constructor stores the request and one kind of adapter,
 * and leaves the other two adapter fields null. doInBackground records a failure in a boolean flag
 * instead of a response object. onMyPostExecute then passes control to
 * notifyAdapterOfServiceCallCompletion, which reads that flag, so the service call has to finish
 * before any adapter is told the result.
 */
package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.adapter.CardsItemsExpandableListAdapter;
import com.braletec.ccs.ink.adapter.CardsItemsListAdapter;
import com.braletec.ccs.ink.adapter.SpendingLimitListAdapter;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.SpendingLimitRequest;
import com.braletec.sig.android.service.GenericResponse;

public class SpendingLimitTask extends
	PleaseWaitTask<BaseActivity, String, Void, GenericResponse> {
	private CardsItemsListAdapter cardsItemsListAdapter;
	private CardsItemsExpandableListAdapter cardsItemsExpandableListAdapter;

	private SpendingLimitRequest spendingLimitRequest;
	private SpendingLimitListAdapter spendingLimitListAdapter;
	
	/**
	 * Cleared at the start of each background run and set only when setSpendingLimit throws
	 * JotServiceException; it is the only state passed from the service call to the adapter
	 * callbacks.
	 */
	private boolean erredSettingSpendingLimit;

	public SpendingLimitTask(CardsItemsListAdapter cardsItemsListAdapter,
			SpendingLimitRequest spendingLimitRequest) {
		this.cardsItemsListAdapter = cardsItemsListAdapter;
		this.spendingLimitRequest = spendingLimitRequest;
	}

	public SpendingLimitTask(SpendingLimitListAdapter spendingLimitListAdapter,
			SpendingLimitRequest spendingLimitRequest) {
		this.spendingLimitListAdapter = spendingLimitListAdapter;
		this.spendingLimitRequest = spendingLimitRequest;
	}

	public SpendingLimitTask(
			CardsItemsExpandableListAdapter cardsItemsExpandableListAdapter,
			SpendingLimitRequest spendingLimitRequest) {
		this.cardsItemsExpandableListAdapter = cardsItemsExpandableListAdapter;
		this.spendingLimitRequest = spendingLimitRequest;
	}

	@Override
	public GenericResponse doInBackground(String... params) {

		JotService jotService = JotServiceFactory.getJotService();
		// Reset before the call so the flag reflects only this attempt.
		erredSettingSpendingLimit = false;
		try {
			jotService.setSpendingLimit(spendingLimitRequest.getSpendingLimit());
		} catch (JotServiceException jotException) {
			// Only JotServiceException is caught here; the failure travels through the flag, not
			// the return value.
			erredSettingSpendingLimit = true;
		}
		// The result is always null, so onMyPostExecute gets null and the outcome is read from
		// erredSettingSpendingLimit instead.
		return null;

	}

	@Override
	protected void onCancelled() {
		// Cancellation only delegates to the superclass; no adapter is notified from here.
		super.onCancelled();
		// Do nothing, let it continue.
	}

	// Will run on UI thread.
	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	// Will run on UI thread.
	@Override
	protected void onMyPostExecute(GenericResponse responseManager) {
		super.onMyPostExecute(responseManager);
		notifyAdapterOfServiceCallCompletion();

	}

	/**
	 * Adapters are checked in a fixed order: list adapter, then spending-limit adapter, then
	 * expandable adapter. The first non-null one gets either the error call or the success call,
	 * and the rest are skipped. If none is set, nothing happens. The card adapters receive the
	 * account, the new value and the current-balance button, while the spending-limit adapter
	 * receives only the limit that was sent.
	 */
	public void notifyAdapterOfServiceCallCompletion() {
		if (cardsItemsListAdapter != null) {
			if (erredSettingSpendingLimit) {
				cardsItemsListAdapter.showErrorFromTryingSetSpendingLimit();
			} else {
				cardsItemsListAdapter
						.showSuccessFromTryingSetSpendingLimit(
								spendingLimitRequest.getAccount(),
								spendingLimitRequest.getNewValue(),
								spendingLimitRequest
										.getCurrentBalanceButton());
			}

		}
		else if(spendingLimitListAdapter != null){
			
			if (erredSettingSpendingLimit) {
				spendingLimitListAdapter.showErrorFromTryingSetSpendingLimit();
			}
			else {
				spendingLimitListAdapter.showSuccessFromTryingSetSpendingLimit(spendingLimitRequest.getSpendingLimit());
			}
		}
	 
		else if (cardsItemsExpandableListAdapter != null) {
			if (erredSettingSpendingLimit) {
				cardsItemsExpandableListAdapter
						.showErrorFromTryingSetSpendingLimit();
			} else {
				cardsItemsExpandableListAdapter
						.showSuccessFromTryingSetSpendingLimit(
								spendingLimitRequest.getAccount(),
								spendingLimitRequest.getNewValue(),
								spendingLimitRequest
										.getCurrentBalanceButton());
			}

		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
