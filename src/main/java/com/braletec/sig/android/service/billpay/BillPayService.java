/*
 * Client for bill-pay requests to a gateway: it lists, searches, adds, edits and deletes payees,
 * and it reads, validates, edits and cancels payments. Each public method starts from
 * getStandardParameters, adds fields for its operation, and sends the table through JSONClient or
 * the inherited post. Most failures are caught and recorded on the returned response as a generic
 * fatal error rather than thrown. For raw JSON replies, server error messages are copied onto the
 * response first, and only an error-free reply is parsed further. Payee add, payee edit and
 * payment edit each take two calls: validateOnly=true with the full data, then validateOnly=false
 * with a formId.
 */
package com.braletec.sig.android.service.billpay;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.DollarDeserializer;
import com.braletec.sig.android.domain.ImageCaptureData;
import com.braletec.sig.android.domain.MerchantPayee;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.PayeeAddress;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.domain.PaymentDetails;
import com.braletec.sig.android.domain.PaymentLock;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.State;
import com.braletec.sig.android.service.movemoney.MoveMoneyService;
import com.braletec.sig.android.service.movemoney.RequestGenerator;
import com.braletec.sig.android.service.movemoney.ResponseParser;
import com.braletec.sig.android.service.movemoney.ServiceResponse;
import com.braletec.sig.android.service.movemoney.ServiceURL;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BillPayService extends MoveMoneyService<Payment> {

    /**
     * A JSON array literal sent as one string in the status parameter, so the payee list covers
     * all three statuses in a single request.
     */
    private static final String BILL_PAY_LIST_PARAMS = "[\"Active\",\"Rejected\",\"Pending Review\"]";
    private static final String LIST_TYPE_LIST_PAYEES = "PAYEE_LIST";

    /**
     * Lets the caller supply the URL source, request generator and Payment parser, which are
     * passed straight to the base service.
     */
    public BillPayService(Context context, ApplicationInfo applicationInfo,
                          ServiceURL serviceURL, RequestGenerator requestGenerator,
                          ResponseParser<Payment> parser) {
        super(context, applicationInfo, serviceURL, requestGenerator, parser);
    }

    public BillPayService(Context context, ApplicationInfo applicationInfo) {
        super(context, applicationInfo);
    }

    /**
     * The cancelModel flag and the optional repeating-model id and token are sent together. The
     * server can then tell a one-off cancel from a cancel of the whole repeating model.
     */
    public ServiceResponse cancelPayment(PaymentDetails paymentDetails, String product, boolean cancelModel) {
        ServiceResponse response = new ServiceResponse();

        try {
            // Hashtable rejects null values with a NullPointerException. So a null payment id,
            // token or product ends in the catch below as a generic fatal error.
            Hashtable parameters = getStandardParameters(getAppInfo());
            parameters.put("cancelModel", Boolean.toString(cancelModel));
            parameters.put("paymentId", paymentDetails.getPaymentId());
            parameters.put("paymentToken", paymentDetails.getToken());

            // The repeating-model fields are added only when present. Putting a null into the
            // Hashtable would throw instead of just omitting the field.
            if (paymentDetails.getRepeatingModelId() != null) {
                parameters.put("repeatingModelId", paymentDetails.getRepeatingModelId());
            }

            if (paymentDetails.getRepeatingModelToken() != null) {
                parameters.put("repeatingModelToken", paymentDetails.getRepeatingModelToken());
            }

            parameters.put("product", product);

            // The inherited post both sends the request and builds the ServiceResponse. Its result
            // replaces the empty response created above.
            response = post(getAppInfo(), getGatewayServiceURL("path_cancel_pay"), parameters, ServiceResponse.class);
        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not cancel transaction, please try later.", getApplicationContext(), getAppInfo());
        }

        return response;
    }


    /**
     * The list is filtered by the statuses in BILL_PAY_LIST_PARAMS and tagged with the PAYEE_LIST
     * list type.
     */
    public BillPayGetPayeesResponse getPayees() {
        BillPayGetPayeesResponse response = new BillPayGetPayeesResponse();

        try {
            String urlString = getGatewayServiceURL("path_list_payees");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            parameters.put("status", BILL_PAY_LIST_PARAMS);
            parameters.put("listType", LIST_TYPE_LIST_PAYEES);

            final JSONObject jsonResponse = JSONClient.connect(getAppInfo(), urlString, parameters);
            // Error messages are read from the raw reply first. If there are any, the caller gets
            // this response with only those errors and no payees.
            response.setErrorMessagesFromJSONArray(jsonResponse);

            if (!response.hasErrors()) {
                // On success the whole reply is parsed again into a new response object, which
                // replaces the one that held the error check.
                response = loadBillPayPayeeListResponseFrom(jsonResponse.toString());
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    public BillPayGetPayeesResponse loadBillPayPayeeListResponseFrom(String json) {
        // A fresh Gson is built on each call with DollarDeserializer registered. Every Dollar
        // field in the reply is read through that adapter, and other fields use Gson's defaults.
        return new GsonBuilder().registerTypeAdapter(Dollar.class, new DollarDeserializer()).create().fromJson(json, BillPayGetPayeesResponse.class);
    }

    /**
     * Searches merchant payees by name and postal code, optionally narrowed by account number, and
     * maps each hit with buildMerchantPayeeFromJSONObject.
     */
    public BillPayPayeeSearchResponse performPayeeSearch(String name, String zipCode, String accountNumber) {
        List<MerchantPayee> merchantPayeeList = new ArrayList<MerchantPayee>();
        JSONObject payees;
        JSONArray jsonMerchantPayeesArray;

        BillPayPayeeSearchResponse response = new BillPayPayeeSearchResponse();
        try {
            String urlString = getGatewayServiceURL("path_bill_pay_payee_search");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            parameters.put("name", name);
            parameters.put("postalCode", zipCode);
            // An empty account number is left out entirely rather than sent as an empty string.
            if (StringUtil.isNotNullOrEmpty(accountNumber)) {
                parameters.put("accountNumber", accountNumber);
            }

            payees = JSONClient.connect(getAppInfo(), urlString, parameters);
            response.setErrorMessagesFromJSONArray(payees);
            // The flow indicator is copied even when the reply carries errors, so callers can read
            // it in either case.
            response.setFlowIndicator(payees.optString("flowIndicator"));

            if (!response.hasErrors()) {
                // getJSONArray throws when the key is missing. An error-free reply without
                // "payees" therefore becomes a generic fatal error instead of an empty list.
                jsonMerchantPayeesArray = payees.getJSONArray("payees");

                for (int i = 0; i < jsonMerchantPayeesArray.length(); i++) {
                    JSONObject tempHashTable = jsonMerchantPayeesArray.getJSONObject(i);
                    MerchantPayee merchantPayee = buildMerchantPayeeFromJSONObject(tempHashTable);
                    merchantPayeeList.add(merchantPayee);
                }

                response.setMerchantPayees(merchantPayeeList);
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * First step of adding a payee: sends the full payee details with validateOnly=true. The
     * actual add comes later through addPayee with a formId.
     */
    public BillPayPayeeAddResponse validatePayeeAdd(BillPayPayeeAddValidationRequest request) {
        BillPayPayeeAddResponse response = new BillPayPayeeAddResponse();
        JSONObject jsonObject;
        try {
            String urlString = getGatewayServiceURL("path_bill_pay_payee_add");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            parameters.put("validateOnly", Boolean.toString(true));
            parameters.put("name", request.getName());
            parameters.put("nickName", request.getNickName());
            // Optional fields go through addIfNotNullOrEmpty. Required ones use plain put, so a
            // null there throws and is reported as a fatal error.
            addIfNotNullOrEmpty(parameters, "accountNumber", request.getAccountNumber());
            parameters.put("addressLine1", request.getAddressLine1());
            addIfNotNullOrEmpty(parameters, "addressLine2", request.getAddressLine2());
            addIfNotNullOrEmpty(parameters, "addressLine3", request.getAddressLine3());
            parameters.put("city", request.getCity());
            parameters.put("state", request.getState());
            // Hyphens are stripped from the ZIP code, for example "12345-6789" becomes
            // "123456789". A null ZIP code throws here and ends in the catch.
            parameters.put("zipCode", request.getZipCode().replace("-", ""));

            if (StringUtil.isNotNullOrEmpty(request.getPhone())) {
                parameters.put("phone", StringUtil.getOnlyDigits(request.getPhone()));
            }
            addIfNotNullOrEmpty(parameters, "optionId", request.getOptionId());

            // The request's message is sent under the key "memo".
            addIfNotNullOrEmpty(parameters, "memo", request.getMessage());

            jsonObject = JSONClient.connect(getAppInfo(), urlString, parameters);

            response.setErrorMessagesFromJSONArray(jsonObject);

            if (!response.hasErrors()) {
                // Only an error-free reply is deserialized with a plain Gson, which has no Dollar
                // adapter, into a new response that replaces the empty one.
                response = new Gson().fromJson(jsonObject.toString(), BillPayPayeeAddResponse.class);
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Sorry, Could not validate payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }
        return response;
    }

    /**
     * Puts the value only when StringUtil.isNotNullOrEmpty accepts it. Both null and empty values
     * are dropped instead of reaching Hashtable.put.
     */
    private void addIfNotNullOrEmpty(Hashtable<String, String> parameters, String key, String value) {
        if (StringUtil.isNotNullOrEmpty(value)) {
            parameters.put(key, value);
        }
    }

    /**
     * Second step of the add flow: sends validateOnly=false with the formId instead of the payee
     * fields. The merchant id is sent as optionId only when it is non-empty.
     */
    public BillPayPayeeAddResponse addPayee(String payeeAddMerchantId, String formId) {
        BillPayPayeeAddResponse response = new BillPayPayeeAddResponse();
        JSONObject jsonObject;
        try {
            String urlString = getGatewayServiceURL("path_bill_pay_payee_add");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            parameters.put("validateOnly", Boolean.toString(false));
            parameters.put("formId", formId);
            addIfNotNullOrEmpty(parameters, "optionId", payeeAddMerchantId);

            jsonObject = JSONClient.connect(getAppInfo(), urlString, parameters);

            response.setErrorMessagesFromJSONArray(jsonObject);

            if (!response.hasErrors()) {
                response = new Gson().fromJson(jsonObject.toString(), BillPayPayeeAddResponse.class);
            }

        } catch (Exception e) {
            response.addGenericFatalError(e, "Sorry, Could not add payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }
        return response;
    }

    /**
     * Maps one search hit to a MerchantPayee. optString returns an empty string rather than
     * throwing when a key is missing, so absent fields come out empty.
     */
    private MerchantPayee buildMerchantPayeeFromJSONObject(JSONObject jsonObject) {
        JSONObject jsonAddress;

        MerchantPayee merchantPayee = new MerchantPayee();
        merchantPayee.setOptionId(jsonObject.optString("optionId"));
        merchantPayee.setName(jsonObject.optString("name"));
        merchantPayee.setPhone(jsonObject.optString("phone"));

        if (jsonObject.has("address")) {
            // The cast assumes "address" holds a JSON object. Any other value type throws
            // ClassCastException, which the calling search method reports as a generic fatal
            // error.
            jsonAddress = (JSONObject) jsonObject.opt("address");

            if (jsonAddress != null) {
                merchantPayee.setAddressLine1(jsonAddress.optString("addressLine1"));
                // An empty or missing second address line is stored as an empty string.
                merchantPayee.setAddressLine2(StringUtil.isNullOrEmpty(jsonAddress.optString("addressLine2")) ? "" : jsonAddress.optString("addressLine2"));
                merchantPayee.setCity(jsonAddress.optString("city"));
                merchantPayee.setZipCode(jsonAddress.optString("postalCode"));
                // The state arrives as a code and is turned into a State through
                // State.getFromCode.
                merchantPayee.setState(State.getFromCode(jsonAddress.optString("state")));
            }
        }
        return merchantPayee;
    }

    /**
     * Uploads the front image of a bill as a multipart JPEG post. It returns any bill details the
     * server read from it, plus matching merchant payees.
     */
    public BillPayPayeeSearchResponse performPayeeImageSearch(byte[] frontImageData) {
        List<MerchantPayee> merchantPayeeList = new ArrayList<MerchantPayee>();
        JSONObject imageSearchPayeesResponse;
        JSONArray jsonMerchantPayeesArray;

        BillPayPayeeSearchResponse response = new BillPayPayeeSearchResponse();
        try {
            String urlString = getGatewayServiceURL("path_bill_pay_image_search");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            // The three arrays are parallel: index 0 pairs the part name "frontImageData" with the
            // image bytes and the "image/jpeg" content type.
            String[] fileNames = {"frontImageData"};
            String[] contentTypes = {"image/jpeg"};
            byte[][] imageFiles = {frontImageData};
            parameters.put("frontImageType", "JPEG");

            imageSearchPayeesResponse = JSONClient.sendMultiPartPost(getAppInfo(), urlString, parameters, fileNames, imageFiles, contentTypes, getAppInfo().getChannelId());

            response.setErrorMessagesFromJSONArray(imageSearchPayeesResponse);
            response.setFlowIndicator(imageSearchPayeesResponse.optString("flowIndicator"));

            // Bill details read from the captured image, if any
            JSONObject imageCaptureDataObj = imageSearchPayeesResponse.optJSONObject("detail");
            // The captured details are attached before the error check below. A reply with errors
            // can still carry whatever the server read from the image.
            if (imageCaptureDataObj != null) {
                ImageCaptureData imageCaptureData = new ImageCaptureData();

                imageCaptureData.setBalanceDueAmount(imageCaptureDataObj.optString("balDueAmount"));
                imageCaptureData.setAmountDue(imageCaptureDataObj.optString("amountDue"));
                imageCaptureData.setName(imageCaptureDataObj.optString("name"));
                imageCaptureData.setMinimumAmountDue(imageCaptureDataObj.optString("minDueAmount"));
                imageCaptureData.setInvoiceNumber(imageCaptureDataObj.optString("invoiceNum"));
                imageCaptureData.setAccountNumber(imageCaptureDataObj.optString("accountNumber"));
                imageCaptureData.setDueDate(imageCaptureDataObj.optString("dueDate"));

                JSONObject addressObj = imageCaptureDataObj.optJSONObject("address");
                if (addressObj != null) {
                    imageCaptureData.setAddressLine1(addressObj.optString("addressLine1"));
                    imageCaptureData.setAddressLine2(StringUtil.isNullOrEmpty(addressObj.optString("addressLine2")) ? "" : addressObj.optString("addressLine2"));
                    imageCaptureData.setCity(addressObj.optString("city"));
                    imageCaptureData.setState(State.getFromCode((addressObj.optString("state"))));
                    imageCaptureData.setPostalCode(addressObj.optString("postalCode"));
                }

                response.setCapturedData(imageCaptureData);
            }

            if (!response.hasErrors()) {
                // As in performPayeeSearch, a missing "payees" array on an error-free reply throws
                // and becomes a generic fatal error.
                jsonMerchantPayeesArray = imageSearchPayeesResponse.getJSONArray("payees");

                for (int i = 0; i < jsonMerchantPayeesArray.length(); i++) {
                    JSONObject tempHashTable = jsonMerchantPayeesArray.getJSONObject(i);
                    MerchantPayee merchantPayee = buildMerchantPayeeFromJSONObject(tempHashTable);
                    merchantPayeeList.add(merchantPayee);
                }

                response.setMerchantPayees(merchantPayeeList);
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Only the server's error messages are read. A response with no errors means the delete went
     * through, and nothing else is parsed.
     */
    public DeletePayeeResponse deletePayee(String payeeId, String token) {
        DeletePayeeResponse response = new DeletePayeeResponse();
        JSONObject jsonObject;

        try {
            String urlString = getGatewayServiceURL("path_bill_pay_delete_payee");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
            parameters.put("payeeId", payeeId);
            parameters.put("token", token);

            jsonObject = JSONClient.connect(getAppInfo(), urlString, parameters);

            response.setErrorMessagesFromJSONArray(jsonObject);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Sorry, Could not add payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * First step of editing a payee: sends every field with validateOnly=true and keeps the formId
     * and payee summary from the reply for the later editPayee call.
     */
    public BillPayPayeeEditResponse validatePayeeEdit(Payee payee) {
        JSONObject jsonObject;
        BillPayPayeeEditResponse response = new BillPayPayeeEditResponse();

        try {
            String urlString = getGatewayServiceURL("path_bill_pay_payee_modify");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

            PayeeAddress address = payee.getAddress();
            parameters.put("payeeId", payee.getPayeeId());
            parameters.put("token", payee.getToken());
            parameters.put("name", payee.getName());
            parameters.put("nickName", payee.getNickName());
            // Optional values pass through StringUtil.valueOrEmpty, so they are sent explicitly,
            // where the add flow leaves them out.
            parameters.put("accountNumber", StringUtil.valueOrEmpty(payee.getAccountNumber()));
            parameters.put("addressLine1", address.getAddressLine1());
            parameters.put("addressLine2", StringUtil.valueOrEmpty(address.getAddressLine2()));

            parameters.put("city", address.getCity());
            // The State enum's constant name is sent, not a display name. A null state throws and
            // ends in the catch.
            parameters.put("state", address.getState().name());
            parameters.put("zipCode", address.getPostalCode().replace("-", ""));
            parameters.put("phone", StringUtil.valueOrEmpty(StringUtil.getOnlyDigits(address.getPhoneNumber())));
            parameters.put("memo", StringUtil.valueOrEmpty(payee.getMemo()));

            parameters.put("validateOnly", Boolean.toString(true));
            // addressLine3 is always sent as an empty string, since Payee supplies no third line
            // here.
            parameters.put("addressLine3", "");

            jsonObject = JSONClient.connect(getAppInfo(), urlString, parameters);
            response.setErrorMessagesFromJSONArray(jsonObject);

            if (!response.hasErrors()) {
                // formId and leadTime use the throwing getters. If either is missing, the whole
                // validation is reported as a fatal error, while payeeId, status and the mask fall
                // back to empty strings.
                response.setFormId(jsonObject.getString("formId"));
                JSONObject payeeJSONObject = jsonObject.getJSONObject("payee");

                response.setPayeeId(payeeJSONObject.optString("payeeId"));
                response.setStatus(payeeJSONObject.optString("status"));
                response.setLeadTime(payeeJSONObject.getInt("leadTime"));
                response.setAccountNumberMask(payeeJSONObject.optString("accountNumberMask"));
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Sorry, Could not update payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }
        return response;
    }

    /**
     * Confirms a validated edit by sending back its formId and the payee token with
     * validateOnly=false.
     */
    public BillPayPayeeEditResponse editPayee(String formId, String token) {
        BillPayPayeeEditResponse response = new BillPayPayeeEditResponse();
        JSONObject jsonObject;

        try {
            String urlString = getGatewayServiceURL("path_bill_pay_payee_modify");
            Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

            parameters.put("validateOnly", Boolean.toString(false));
            parameters.put("formId", formId);
            parameters.put("token", token);

            jsonObject = JSONClient.connect(getAppInfo(), urlString, parameters);
            response.setErrorMessagesFromJSONArray(jsonObject);

            if (!response.hasErrors()) {
                response.setFormId(jsonObject.optString("formId"));
                JSONObject jsonPayee = jsonObject.getJSONObject("payee");

                response.setPayeeId(jsonPayee.optString("payeeId"));
                // Here status is required and leadTime is optional, which is the reverse of
                // validatePayeeEdit. A missing leadTime becomes 0 through optInt.
                response.setStatus(jsonPayee.getString("status"));
                response.setLeadTime(jsonPayee.optInt("leadTime"));
            }
        } catch (Exception e) {
            response.addGenericFatalError(e, "Sorry, Could not add payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    public BillPayActivityDetailResponse getBillPayActivityDetails(String product, String paymentId) {
        BillPayActivityDetailResponse response = new BillPayActivityDetailResponse();
        // The parameters are built before the try block, so an exception from
        // getStandardParameters reaches the caller instead of being recorded on the response.
        Hashtable parameters = getStandardParameters(getAppInfo());

        try {
            parameters.put("paymentId", paymentId);
            parameters.put("product", product);

            response = post(getAppInfo(), getGatewayServiceURL("path_list_bill_pay_details"), parameters, BillPayActivityDetailResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Unable to retrieve activity detail.", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    public BillPayEditReferenceResponse getEditReferenceDetail(String paymentId, String repeatingPaymentId, String product, String type) {
        BillPayEditReferenceResponse response = new BillPayEditReferenceResponse();
        Hashtable parameters = getStandardParameters(getAppInfo());

        try {
            parameters.put("paymentId", paymentId);
            // The repeating payment id is sent as modelId only when non-empty. The type argument
            // is sent under the key "series".
            if (StringUtil.isNotNullOrEmpty(repeatingPaymentId)) {
                parameters.put("modelId", repeatingPaymentId);
            }
            parameters.put("product", product);
            parameters.put("series", type);

            response = post(getAppInfo(), getGatewayServiceURL("path_list_bill_pay_edit_reference"), parameters, BillPayEditReferenceResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Unable to retrieve edit reference detail.", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Sends a reference response, presumably after the user's changes, with validateOnly=true.
     * With a recurrence it targets the payment model, otherwise the single payment.
     */
    public BillPayEditResponse validatePaymentEdit(BillPayEditReferenceResponse result) {
        BillPayEditResponse response = new BillPayEditResponse();
        Hashtable parameters = getStandardParameters(getAppInfo());

        try {
            parameters.put("validateOnly", "true");
            parameters.put("product", result.getProduct());

            // A non-null recurrence switches the request to the model: updateModel=true and the
            // model id and token, plus its frequency settings. Without one, the payment's own id
            // and token are used.
            if (result.getRecurrence() != null) {
                parameters.put("updateModel", Boolean.toString(true));
                parameters.put("paymentModelId", String.valueOf(result.getRecurrence().getId()));
                parameters.put("paymentModelToken", String.valueOf(result.getRecurrence().getToken()));

                parameters.put("frequency", result.getRecurrence().getFrequency());
                parameters.put("subFrequency1", result.getRecurrence().getSubFrequency1());

                if (StringUtil.isNotNullOrEmpty(result.getRecurrence().getSubFrequency2())) {
                    parameters.put("subFrequency2", result.getRecurrence().getSubFrequency2());
                }

                parameters.put("openEnded", Boolean.toString(result.getRecurrence().isOpenEnded()));

                // numberOfPayments is sent only when the remaining count is non-empty.
                if (StringUtil.isNotNullOrEmpty(result.getRecurrence().getRemainingPayments())) {
                    parameters.put("numberOfPayments", String.valueOf(result.getRecurrence().getRemainingPayments()));
                }

            } else {
                parameters.put("updateModel", Boolean.toString(false));
                parameters.put("paymentId", String.valueOf(result.getId()));
                parameters.put("paymentToken", String.valueOf(result.getToken()));
            }

            parameters.put("accountId", result.getFundingAccountId());
            // Money values are sent only when present and isValid() accepts them, as the plain
            // string from toPlainString. The same check guards every optional amount below.
            if (result.getAmount() != null && result.getAmount().isValid()) {
                parameters.put("amount", result.getAmount().toPlainString());
            }
            if (result.getDueDate() != null) {
                parameters.put("dueDate", result.getDueDate());
            }

            // MERCHANT products, matched case-insensitively, send processDate and memo. Any other
            // product sends optionId unless the option id is "-999". A null product takes the else
            // branch.
            if ("MERCHANT".equalsIgnoreCase(result.getProduct())) {
                if (result.getProcessDate() != null) {
                    parameters.put("processDate", result.getProcessDate());
                }
                addIfNotNullOrEmpty(parameters, "memo", result.getMemo());
            } else if (!result.getPaymentOptionId().equals("-999")) {
                parameters.put("optionId", String.valueOf(result.getPaymentOptionId()));
            }

            // accountId is written a second time through String.valueOf. Hashtable keeps only the
            // latest value for a key.
            parameters.put("accountId", String.valueOf(result.getFundingAccountId()));

            if (result.getAdditionalEscrowAmount() != null && result.getAdditionalEscrowAmount().isValid()) {
                parameters.put("additionalEscrow", result.getAdditionalEscrowAmount().toPlainString());
            }
            if (result.getAdditionalPrincipalAmount() != null && result.getAdditionalPrincipalAmount().isValid()) {
                parameters.put("additionalPrincipal", result.getAdditionalPrincipalAmount().toPlainString());
            }
            if (result.getAdditionalInterestAmount() != null && result.getAdditionalInterestAmount().isValid()) {
                parameters.put("additionalInterest", result.getAdditionalInterestAmount().toPlainString());
            }

            // As with optionId, an advanced option id of "-999" means no advanceOptionId is sent.
            // A null id throws and ends in the outer catch.
            if (!result.getAdvancedPaymentOptionId().equals("-999"))
                parameters.put("advanceOptionId", result.getAdvancedPaymentOptionId());

            // A JSONException while building the lock list returns null instead of a response, so
            // callers must handle a null result from this method.
            try {
                addLockInfo(result, parameters);
            } catch (JSONException e) {
                JPLog.e("Error while parsing additionalPrincipalLocks list. " + e.getMessage());
                return null;
            }

            if (result.getOtherFees() != null && result.getOtherFees().isValid()) {
                parameters.put("otherFees", result.getOtherFees().toPlainString());
            }

            if (result.getUnpaidLateCharges() != null && result.getUnpaidLateCharges().isValid()) {
                parameters.put("unpaidLateCharges", result.getUnpaidLateCharges().toPlainString());
            }

            response = post(getAppInfo(), getGatewayServiceURL("path_modify_pay"), parameters, BillPayEditResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Unable to retrieve bill pay edit response.", getApplicationContext(), getAppInfo());
        }
        return response;
    }

    /**
     * Serializes the payment locks as a JSON array of {lockId, lockAmount} objects under
     * helocBillPayLockInfo. A lock with no amount is sent as "0.00".
     */
    private void addLockInfo(BillPayEditReferenceResponse result, Hashtable<String, String> parameters) throws JSONException {
        List<PaymentLock> locks = result.getPaymentLocks();
        // A null lock list sends no parameter at all, while an empty list sends "[]".
        if (locks != null) {
            JSONArray lockJArray = new JSONArray();
            for (PaymentLock lock : locks) {
                JSONObject lockJObj = new JSONObject();
                lockJObj.put("lockId", lock.getId());
                lockJObj.put("lockAmount", lock.getAmount() == null ? "0.00" : lock.getAmount().toPlainString());
                lockJArray.put(lockJObj);
            }
            parameters.put("helocBillPayLockInfo", lockJArray.toString());
        }
    }

    /**
     * Confirms a validated payment edit. With updateModel true, id and modelToken go out as
     * paymentModelId and paymentModelToken; otherwise the same two values go out as paymentId and
     * paymentToken.
     */
    public BillPayEditResponse editPayment(String formId, String product, boolean updateModel, String id, String modelToken) {
        BillPayEditResponse result = new BillPayEditResponse();
        try {
            Hashtable parameters = getStandardParameters(getAppInfo());

            parameters.put("validateOnly", "false");
            parameters.put("formId", formId);
            parameters.put("product", product);

            if (updateModel) {
                parameters.put("updateModel", "true");
                parameters.put("paymentModelId", id);
                parameters.put("paymentModelToken", modelToken);
            } else {
                parameters.put("updateModel", "false");
                parameters.put("paymentId", id);
                parameters.put("paymentToken", modelToken);
            }

            result = post(getAppInfo(), getGatewayServiceURL("path_modify_pay"), parameters, BillPayEditResponse.class);

        } catch (Exception e) {
            result.addGenericFatalError(e, "Sorry, Could not add payee information at this time. Please, try Later.", getApplicationContext(), getAppInfo());
        }

        return result;

    }


    /**
     * Asks the gateway for dates a recurring payment can use. entryDate is sent as fromId and
     * dueDate as toId, and the reply is read into a BillPayEditReferenceResponse.
     */
    public BillPayEditReferenceResponse getAvailableDates(Recurrence recurrence, String product, String entryDate, String dueDate) {
        BillPayEditReferenceResponse response = new BillPayEditReferenceResponse();
        try {

            Hashtable parameters = getStandardParameters(getAppInfo());
            parameters.put("product", product);
            parameters.put("fromId", entryDate);
            parameters.put("toId", dueDate);
            // A null recurrence throws here and is reported as a generic fatal error on the
            // response.
            parameters.put("frequency", recurrence.getFrequency());
            parameters.put("subFrequency1", recurrence.getSubFrequency1());

            if (StringUtil.isNotNullOrEmpty(recurrence.getSubFrequency2())) {
                parameters.put("subFrequency2", recurrence.getSubFrequency2());
            }
            // openEnded is always sent as "true" or "false", while subFrequency2 is sent only when
            // non-empty.
            parameters.put("openEnded", String.valueOf(recurrence.isOpenEnded()));

            response = post(getAppInfo(), getGatewayServiceURL("path_bill_pay_available_dates"), parameters, BillPayEditReferenceResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay available dates", getApplicationContext(), getAppInfo());
        }
        return response;
    }
}
