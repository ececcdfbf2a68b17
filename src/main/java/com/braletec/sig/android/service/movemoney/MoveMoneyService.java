/*
 * Runs payment-style service calls. A RequestGenerator builds the parameter table,
 * JSONClient.connect sends it to a URL taken from ServiceURL, and a ResponseParser turns the JSON
 * reply into a response object. Add, edit and cancel go through callService and return a
 * ServiceResponse. List and detail go through callListServiceForUrl and return a
 * ListServiceResponse of T. Caught failures are logged and recorded as a generic fatal error on
 * the returned response.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The three collaborators are set once at construction and used by every call.
 */
public class MoveMoneyService<T extends Transaction> extends JPService {

    private ServiceURL url;
    private RequestGenerator requestGenerator;
    private ResponseParser<T> responseParser;

    private static final int startRow = 1;

    public MoveMoneyService(Context applicationContext, ApplicationInfo appInfo,
                            ServiceURL urls, RequestGenerator requestGenerator,
                            ResponseParser<T> responseParser) {
        super(applicationContext, appInfo);

        this.url = urls;
        this.requestGenerator = requestGenerator;
        this.responseParser = responseParser;
    }

    /**
     * This constructor leaves url, requestGenerator and responseParser null, yet cancel, list,
     * getDetail, edit and add all dereference them.
     */
    public MoveMoneyService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    public ServiceResponse cancel(Transaction transaction) {
        return callService(requestGenerator.createCancelRequest(transaction, getUserId()), url.getCancelURL());
    }

    public ListServiceResponse<T> list(int startRecord) {
        return callListService(requestGenerator.createListRequest(startRecord));
    }

    public ListServiceResponse<T> list(String payeeId, String product, int rows) {
        return callListService(requestGenerator.createListRequest(payeeId, product, rows));
    }

    /**
     * Detail requests are sent to the list URL and parsed as a list response.
     */
    public ListServiceResponse<T> getDetail(String transactionId, int typeOfData) {
        Hashtable<String, String> parameters = requestGenerator.createDetailsRequest(transactionId, typeOfData);
        return callListServiceForUrl(parameters, url.getListURL());
    }

    /**
     * Requires a current session with authentication; the user id is read afresh on each call.
     */
    protected String getUserId() {
        return getAppInfo().getSession().getAuthentication().getUserId();
    }

    protected ListServiceResponse<T> callListService(Hashtable<String, String> parameters) {
        return callListServiceForUrl(parameters, url.getListURL());
    }

    /**
     * Any exception, including one from parsing, replaces the result with a new empty list
     * response that carries a generic fatal error. A null result from parseList also ends up here,
     * because the next line throws on it, so this method never returns null.
     */
    private ListServiceResponse<T> callListServiceForUrl(Hashtable<String, String> parameters, String url) {
        ListServiceResponse<T> resp;
        try {
            JSONObject json = JSONClient.connect(getAppInfo(), url, parameters);
            resp = responseParser.parseList(json);
            resp.setErrorMessagesFromJSONArray(json);
        } catch (Exception e) {
            JPLog.e("", e);
            resp = new ListServiceResponse<T>();
            resp.addGenericFatalError(e, "Failed to retrieve transaction(s)",
                    getApplicationContext(), getAppInfo());
        }

        return resp;
    }

    /**
     * Only ChaseException is caught. The error goes onto whatever resp holds at that moment: the
     * fresh response if connect failed, or the parsed one if a later step threw. A null from the
     * parser is returned as null.
     */
    private ServiceResponse callService(Hashtable<String, String> parameters, String url) {
        ServiceResponse resp = new ServiceResponse();
        JSONObject json;

        try {
            json = JSONClient.connect(getAppInfo(), url, parameters);
            resp = responseParser.parseValidationResponse(resp, json);
            if (resp != null) {
                resp.setErrorMessagesFromJSONArray(json);
            }
        } catch (ChaseException e) {
            JPLog.e("", e);
            resp.addGenericFatalError(e, "Failed to perform transaction", getApplicationContext(),
                    getAppInfo());
        }
        return resp;
    }

    public ServiceResponse edit(T transaction, RequestFlags flags) {
        return callService(requestGenerator.createEditRequest(transaction, getUserId(), flags),
                url.getEditURL());
    }

    public ServiceResponse add(Transaction transaction, RequestFlags flags) {
        Hashtable<String, String> parameters = requestGenerator.createAddRequest(transaction, getUserId(), flags);

        // A null table means the generator could not build the lock JSON; an error response is
        // returned and nothing is sent.
        if (parameters == null) {
            return createErrorResponse(null,
                    "Error while converting additionalPrincipalLocks list to JSON object.");
        }

        return callService(parameters, url.getAddURL());
    }

    private ServiceResponse createErrorResponse(Exception e, String message) {
        ServiceResponse response = new ServiceResponse();
        response.addGenericFatalError(e, message, getApplicationContext(), getAppInfo());

        return response;
    }
}
