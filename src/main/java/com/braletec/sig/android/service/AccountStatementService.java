/*
 * Requests the list of an account's statements, and the content of one statement, from the
 * gateway. Both calls copy the standard parameters into the caller's Hashtable, which changes it
 * in place, and then post that table. The list call maps the reply onto AccountStatementResponse,
 * while the view call hands the raw reply bytes and header to AccountStatementViewResponse.
 */
package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.AccountStatementResponse;
import com.braletec.sig.android.domain.AccountStatementViewResponse;
import com.braletec.sig.android.util.HttpResponse;

import java.util.Hashtable;

public class AccountStatementService extends JPService {

	private static final String ACCOUNT_LIST_STATEMENT_URL = "path_account_list_statement";

	private static final String ACCOUNT_VIEW_STATEMENT_URL = "path_account_view_statement";

	public AccountStatementService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	public AccountStatementResponse getAccountStatement(
			Hashtable<String, String> accountStatementRequest) {
		AccountStatementResponse statementResponse = new AccountStatementResponse();
		String url = getGatewayServiceURL(ACCOUNT_LIST_STATEMENT_URL);

		try {
			// putAll runs after the caller filled the table, so a standard parameter overwrites a
			// caller entry with the same key, and the caller's table still holds the additions
			// after return.
			accountStatementRequest.putAll(getStandardParameters(getAppInfo()));
			statementResponse = post(this.getAppInfo(), url,
					accountStatementRequest, AccountStatementResponse.class);
		} catch (Exception e) {
			statementResponse.addGenericFatalError(e,
					"Failed retrieving accounts for transfers",
					getApplicationContext(), getAppInfo());
		}
		return statementResponse;
	}

	public AccountStatementViewResponse getAccountStatementView(
			Hashtable<String, String> data) {
		AccountStatementViewResponse statementResponse = new AccountStatementViewResponse();
		String url = getGatewayServiceURL(ACCOUNT_VIEW_STATEMENT_URL);

		try {
			data.putAll(getStandardParameters(getAppInfo()));
			// This post returns an HttpResponse whose bytes and header are copied straight over;
			// no error messages are read from the reply in this method.
			HttpResponse response = post(getAppInfo(), url, data, false, -1, -1);

			statementResponse.setStatementResponsePdfContent(response.byteResp);
			statementResponse.setHeader(response.header);
		} catch (Exception e) {
			statementResponse.addGenericFatalError(e,
					"Failed retrieving account statement",
					getApplicationContext(), getAppInfo());
		}
		return statementResponse;
	}

}
