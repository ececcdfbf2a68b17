/*
 * Base for request parameter tables: every method here returns or extends
 * JPService.getStandardParameters for the stored ApplicationInfo. Subclasses override add, edit
 * and cancel to put their own fields on top. List and detail requests are built here and are not
 * overridden by either subclass in this package. addRepeatingFields is a shared helper that edit
 * overrides call for recurring transactions.
 */
package com.braletec.sig.android.service.movemoney;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Transaction;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.StringUtil;

import java.util.Hashtable;

public abstract class RequestGenerator {

    private Context context;

    private ApplicationInfo appInfo;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    RequestGenerator(Context applicationContext, ApplicationInfo appInfo) {
        this.context = applicationContext;
        this.appInfo = appInfo;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public  Context getApplicationContext() {
        return context;
    }

    public Hashtable<String, String> createCancelRequest(Transaction transaction, String userId) {
        return JPService.getStandardParameters(getAppInfo());
    }

    /**
     * Both page and start take startRecord, and rows is fixed at 25; startRecord 3 gives page "3",
     * start "3" and rows "25".
     */
    public Hashtable<String, String> createListRequest(int startRecord) {
        Hashtable<String, String> parameters = JPService.getStandardParameters(getAppInfo());
        parameters.put("page", Integer.valueOf(startRecord).toString());
        parameters.put("rows", Integer.toString(25));
        parameters.put("start", Integer.valueOf(startRecord).toString());
        parameters.put("includeFrequencyList", "true");

        return parameters;
    }

    /**
     * payeeId is omitted when null or empty, start is always START, and a null or empty product is
     * sent as an empty string. For example, (null, null, 10) gives start "1", rows "10" and
     * product "".
     */
    public Hashtable<String, String> createListRequest(String payeeId, String product, int records) {
        Hashtable<String, String> parameters = JPService.getStandardParameters(getAppInfo());

        if (StringUtil.isNotNullOrEmpty(payeeId)) {
            parameters.put("payeeId", payeeId);
        }

        parameters.put("start", START);
        parameters.put("rows", Integer.toString(records));
        parameters.put("product", StringUtil.isNullOrEmpty(product) ? "" : product);
        parameters.put("includeFrequencyList", "true");

        return parameters;
    }

    /**
     * Only the transaction id, under the paymentId key, is added to the standard parameters.
     */
    public Hashtable<String, String> createDetailsRequest(String transactionId, int typeOfData) {
        Hashtable<String, String> parameters = JPService.getStandardParameters(getAppInfo());
        parameters.put("paymentId", transactionId);
        return parameters;
    }

    public Hashtable<String, String> createAddRequest(Transaction tran, String userId, RequestFlags flags) {
        return JPService.getStandardParameters(getAppInfo());
    }

    public Hashtable<String, String> createEditRequest(Transaction tran, String userId, RequestFlags flags) {
        return JPService.getStandardParameters(getAppInfo());
    }

    /**
     * openEnded is sent as "true" or "false", and remainingInstances only for a series that is not
     * open-ended. Hashtable rejects null values, so model id, model token and frequency must be
     * set.
     */
    public void addRepeatingFields(Hashtable<String, String> parameters, Transaction transaction) {
        parameters.put("paymentModelId", transaction.getPaymentModelId());
        parameters.put("paymentModelToken", transaction.getPaymentModelToken());
        parameters.put("openEnded", transaction.isOpenEnded() ? "true" : "false");

        if (!transaction.isOpenEnded()) {
            parameters.put("remainingInstances", transaction.getRemainingInstances());
        }

        parameters.put("frequency", transaction.getFrequency());
    }

    /**
     * First-record value used by the filtered list request.
     */
    public static final String START = "1";
}
