/*
 * Asks the gateway which dates are available for a recurring QuickPay payment or a recurring
 * transfer, each described by a Recurrence. The QuickPay call puts the recurrence fields into the
 * parameter table itself, while the transfer call fills a TransfersAvailableDatesRequest and lets
 * it build the table. Both post the table, map the reply onto AvailableDatesResponse, and turn
 * exceptions inside the try block into a generic fatal error.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.service.transfer.TransfersAvailableDatesRequest;

import java.util.Hashtable;

public class AvailableDatesService extends JPService {

	private static final String QUICKPAY_AVAILABLE_DATES_URL = "path_quickpay_available_dates";
	private static final String XFER_AVAILABLE_DATES_URL = "path_xfer_available_dates";
	
	public AvailableDatesService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}
	
	public AvailableDatesResponse getQuickPayDates(Recurrence recurrence) {
		AvailableDatesResponse response = new AvailableDatesResponse();
		String url =  getGatewayServiceURL(QUICKPAY_AVAILABLE_DATES_URL);
		
		try {
			Hashtable<String, String> requestData =  getStandardParameters(getAppInfo());
			
			// isOpenEnded is always sent, as the text true or false; the remaining fields are
			// passed through addParamIfNotNull.
			String isOpenEnded = recurrence.isOpenEnded() ? "true" : "false";
			requestData.put("isOpenEnded", isOpenEnded);
			addParamIfNotNull(requestData, "frequency", recurrence.getFrequency());
			addParamIfNotNull(requestData, "subFrequency1", recurrence.getSubFrequency1());
			addParamIfNotNull(requestData, "subFrequency2", recurrence.getSubFrequency2());
			addParamIfNotNull(requestData, "numberOfPayments", recurrence.getNumberOfPayments());
			
			response = post(getAppInfo(), url, requestData,
							AvailableDatesResponse.class);
		} catch (Exception e) {
			response.addGenericFatalError(e, "Failed retrieving available transfer dates",
					getApplicationContext(), getAppInfo());
		}
		
		return response;
	}
	
	/**
	 * accountId and the recurrence id must be decimal numbers: Long.parseLong runs before the try
	 * block, so a null or non-numeric value throws NumberFormatException to the caller instead of
	 * giving an error response.
	 */
	public AvailableDatesResponse getTransferDates(Recurrence recurrence, String accountId) {
		TransfersAvailableDatesRequest datesRequest = new TransfersAvailableDatesRequest();
		datesRequest.setAccountId(Long.parseLong(accountId));
		datesRequest.setModelId(Long.parseLong(recurrence.getId()));
		datesRequest.setOpenEnded(recurrence.isOpenEnded());
		// Concatenating with an empty string turns the remaining-payment count into text, so 3 is
		// sent as "3".
		datesRequest.setRemainingPayments(recurrence.getRemainingPayments() + "");
		datesRequest.setFrequency(recurrence.getFrequency());
		datesRequest.setSubFrequency1(recurrence.getSubFrequency1());
		datesRequest.setSubFrequency2(recurrence.getSubFrequency2());
		
		AvailableDatesResponse response = new AvailableDatesResponse();
		String url =  getGatewayServiceURL(XFER_AVAILABLE_DATES_URL);
		
		try {
			Hashtable<String, String> requestData = datesRequest.buildRequestData();
			// The standard parameters are added after the request's own, so they win on any shared
			// key.
			requestData.putAll(getStandardParameters(getAppInfo()));
			
			response = post(getAppInfo(), url, requestData,
							AvailableDatesResponse.class);
		
		} catch (Exception e) {
			response.addGenericFatalError(e, "Failed retrieving available transfer dates",
					getApplicationContext(), getAppInfo());
		}
		
		return response;
	}
}
