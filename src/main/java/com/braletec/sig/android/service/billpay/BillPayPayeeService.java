/*
 * Wraps the gateway calls for bill-pay payees: listing and lookup, search by name and postal code
 * or by a bill image, adding, editing, deleting and validating payees. Each public method starts
 * from getStandardParameters(getAppInfo()), adds its own keys, sends them to a gateway path looked
 * up by key, and turns the JSON reply into a typed response. Any exception is caught and attached
 * to that response as a generic fatal error, so callers check the response for errors rather than
 * catching exceptions. The validate methods send the payee fields with validateOnly=true, while
 * addPayee and editPayee send no payee fields, only a formId, a token and the validation flag from
 * RequestFlags.
 */
package com.braletec.sig.android.service.billpay;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.FundingAccount;
import com.braletec.sig.android.domain.ImageCaptureData;
import com.braletec.sig.android.domain.MerchantPayee;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.PayeeAddress;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.domain.State;
import com.braletec.sig.android.service.movemoney.MoveMoneyService;
import com.braletec.sig.android.service.movemoney.PayRequestGenerator;
import com.braletec.sig.android.service.movemoney.PayResponseParser;
import com.braletec.sig.android.service.movemoney.RequestFlags;
import com.braletec.sig.android.service.movemoney.ServiceURL;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Extends MoveMoneyService, which supplies the app info, context, gateway URLs and standard
 * parameters used by every call here; no method in this class returns Payment, each returns its
 * own response type.
 */
public class BillPayPayeeService extends MoveMoneyService<Payment> {

	public BillPayPayeeService(Context applicationContext, ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	/**
	 * Passes a caller-supplied ServiceURL, request generator and response parser straight to the
	 * base class instead of leaving the base class to choose them.
	 */
	public BillPayPayeeService(Context applicationContext, ApplicationInfo appInfo, ServiceURL serviceURL,
						PayRequestGenerator requestGenerator, PayResponseParser parser) {
		super(applicationContext, appInfo, serviceURL, requestGenerator, parser);
	}

	/** Get the full list of bill pay payees. */
	public GetPayeesResponse getPayeesList() {
		// The listType value picks which set of payees the gateway returns; both list methods go
		// through the same private helper and differ only in this value.
		return getPayeesList("PAYEE_LIST");
	}

	/** Get the list of bill pay payees for the Payment activity. */
	public GetPayeesResponse getPayeesForPaymentActivity() {
		return getPayeesList("PAYMENT_ACTIVITY");
	}

	/**
	 * Shared by both list methods, which post to the same path as getPayee and getPayeeFromAccount
	 * and differ from them only in the one filter key added to the parameters.
	 */
	private GetPayeesResponse getPayeesList(String listType) {
		GetPayeesResponse response = new GetPayeesResponse();

		// The response is created before the try so the catch block has an object to attach the
		// error to; on success it is replaced by the one post() builds.
		try {
			Hashtable<String, String> params = getStandardParameters(getAppInfo());
			params.put("listType", listType);

			response = post(getAppInfo(), getGatewayServiceURL("path_list_payees"), params,
					GetPayeesResponse.class);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * Uses the same list path with payeeId as the filter, so the result is still a
	 * GetPayeesResponse list wrapper rather than a single payee.
	 */
	public GetPayeesResponse getPayee(String payeeID) {
		GetPayeesResponse response = new GetPayeesResponse();

		try {
			Hashtable<String, String> params = getStandardParameters(getAppInfo());
			params.put("payeeId", payeeID);

			response = post(getAppInfo(), getGatewayServiceURL("path_list_payees"), params,
					GetPayeesResponse.class);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * Same list call keyed by accountId; the argument is sent as the account identifier exactly as
	 * given.
	 */
	public GetPayeesResponse getPayeeFromAccount(String accountNumber) {
		GetPayeesResponse response = new GetPayeesResponse();

		try {
			Hashtable<String, String> params = getStandardParameters(getAppInfo());
			params.put("accountId", accountNumber);

			response = post(getAppInfo(), getGatewayServiceURL("path_list_payees"), params,
					GetPayeesResponse.class);

		} catch (Exception e) {
			response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * Builds the result by hand from the raw JSON instead of mapping it, so missing arrays leave
	 * the matching fields unset rather than empty.
	 */
	public BillPayPayeeSearchResponse performPayeeSearch(String payeeName, String payeeZipCode, String acctNbr) {
		BillPayPayeeSearchResponse response = new BillPayPayeeSearchResponse();
		try {
			JSONObject responseObject;
			JSONArray payeesArray, fundingAccountArray;
			String URL = getGatewayServiceURL("path_payee_search");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("name", payeeName);
			parameters.put("postalCode", payeeZipCode);
			// The account number is optional and omitted when null or empty, but name and
			// postalCode are always put; Hashtable rejects a null value with NullPointerException,
			// which the catch turns into the generic fatal error.
			if (StringUtil.isNotNullOrEmpty(acctNbr)) {
				parameters.put("accountNumber", acctNbr);
			}
			responseObject = JSONClient.connect(getAppInfo(), URL, parameters);
			// Errors and flowIndicator are recorded first, and the payee and funding-account
			// arrays are still parsed when the gateway reported errors, unlike the image search.
			response.setErrorMessagesFromJSONArray(responseObject);
			response.setFlowIndicator(responseObject.optString("flowIndicator"));
			payeesArray = responseObject.optJSONArray("payees");
			if (payeesArray != null) {
				List<MerchantPayee> payees = new ArrayList<MerchantPayee>();
				for (int i = 0; i < payeesArray.length(); i++) {
					JSONObject dataObj = payeesArray.getJSONObject(i);
					payees.add(buildMerchantPayeeFromJSONObject(dataObj));
				}
				response.setMerchantPayees(payees);
			}
			fundingAccountArray = responseObject.optJSONArray("fundingAccounts");
			if (fundingAccountArray != null) {
				// Sized to the array length because every element is converted, one FundingAccount
				// per entry.
				List<FundingAccount> accountss = new ArrayList<FundingAccount>(fundingAccountArray.length());
				for (int i = 0; i < fundingAccountArray.length(); i++) {
					JSONObject dataobj = fundingAccountArray.getJSONObject(i);
					accountss.add(buildFundingAccountFromJSONObject(dataobj));
				}
				response.setFundingAccounts(accountss);
			}
		} catch (Exception e) {
			response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
		}
		return response;
	}

	/**
	 * Reads missing string fields through optString, so absent name, phone or address parts become
	 * empty strings rather than nulls.
	 */
	private MerchantPayee buildMerchantPayeeFromJSONObject(JSONObject dataObj) {
		MerchantPayee merchantPayee = new MerchantPayee();
		merchantPayee.setOptionId(dataObj.optString("optionId"));
		merchantPayee.setName(dataObj.optString("name"));
		merchantPayee.setPhone(dataObj.optString("phone"));
		// The cast assumes address is a JSON object; any other value throws ClassCastException,
		// which reaches the calling method's catch and fails the whole search.
		if (dataObj.has("address")) {
			JSONObject addressObj = (JSONObject)dataObj.opt("address");
			if (addressObj != null) {
				merchantPayee.setAddressLine1(addressObj.optString("addressLine1"));
				merchantPayee.setAddressLine2(StringUtil.isNullOrEmpty(addressObj.optString("addressLine2")) ? "" : addressObj
						.optString("addressLine2"));
				merchantPayee.setCity(addressObj.optString("city"));
				merchantPayee.setZipCode(addressObj.optString("postalCode"));
				merchantPayee.setState(State.getFromCode(addressObj.optString("state")));
			}
		}
		return merchantPayee;
	}

	/**
	 * isNull is true both for an absent key and for JSON null, so such fields keep
	 * FundingAccount's defaults; present values go through opt readers, which coerce a numeric
	 * string such as "42" into the long 42 for optionId.
	 */
	private FundingAccount buildFundingAccountFromJSONObject(JSONObject dataobj) {
		FundingAccount accounts = new FundingAccount();

		if (!dataobj.isNull("optionId")) {
			accounts.setOptionId(dataobj.optLong("optionId"));
		}
		if (!dataobj.isNull("availableBalance")) {
			accounts.setAvailableBalance(new Dollar(dataobj.optString("availableBalance")));
		}
		if (!dataobj.isNull("isDefaultAccount")) {
			accounts.setDefaultAccount(dataobj.optBoolean("isDefaultAccount"));
		}
		if (!dataobj.isNull("displayLabel")) {
			accounts.setDisplayLabel(dataobj.optString("displayLabel"));
		}
		if (!dataobj.isNull("nickname")) {
			accounts.setNickname(dataobj.optString("nickname"));
		}
		if (!dataobj.isNull("mask")) {
			accounts.setMask(dataobj.optString("mask"));
		}
		if (!dataobj.isNull("accountId")) {
			accounts.setAccountId(dataobj.optInt("accountId"));
		}
		return accounts;
	}

	/**
	 * The payee itself is identified only by formId, sent when requestId is non-null; validateOnly
	 * carries the flag from requestFlags, which must not be null.
	 */
	public BillPayPayeeAddResponse addPayee(String name, String requestId, RequestFlags requestFlags) {

		BillPayPayeeAddResponse result = new BillPayPayeeAddResponse();
		try {
			JSONObject responseObject;
			String URL = getGatewayServiceURL("path_add_payee");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("validateOnly", String.valueOf(requestFlags.isForValidation()));

			if (requestId != null) {
				parameters.put("formId", requestId);
			}
			responseObject = JSONClient.connect(getAppInfo(), URL, parameters);

			result.setErrorMessagesFromJSONArray(responseObject);
			// On success the whole reply is re-read by Gson into a new object, replacing the one
			// holding the parsed errors; when errors exist, only those error messages are
			// returned.
			if (!result.hasErrors()) {
				Gson mapper = new Gson();
				result = mapper.fromJson(responseObject.toString(), BillPayPayeeAddResponse.class);
			}
		} catch (Exception e) {
			result.addGenericFatalError(e,
					"Sorry, Could not add payee information at this time. Please, try Later.",
					getApplicationContext(), getAppInfo());
		}
		return result;
	}

	/**
	 * Only errors are read from the reply; a response without errors is the whole success signal.
	 */
	public DeletePayeeResponse deletePayee(String payeeIdentifier, String requestToken) {
		DeletePayeeResponse result = new DeletePayeeResponse();
		JSONObject responseObject;
		try {
			String URL = getGatewayServiceURL("path_delete_payee");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("payeeId", payeeIdentifier);
			parameters.put("token", requestToken);
			responseObject = JSONClient.connect(getAppInfo(), URL, parameters);
			result.setErrorMessagesFromJSONArray(responseObject);
		} catch (Exception e) {
			// Uses the same message text as the add and edit failures.
			result.addGenericFatalError(e,
					"Sorry, Could not add payee information at this time. Please, try Later.",
					getApplicationContext(), getAppInfo());
		}
		return result;
	}

	public BillPayPayeeEditResponse editPayee(String requestId, String requestToken, RequestFlags requestFlags) {

		BillPayPayeeEditResponse result = new BillPayPayeeEditResponse();
		try {
			JSONObject responseObject;
			JSONObject payeeObj;
			String URL = getGatewayServiceURL("path_modify_payee");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

			parameters.put("validateOnly", String.valueOf(requestFlags.isForValidation()));
			// Null formId or token is sent as an empty string, since Hashtable cannot store a null
			// value.
			parameters.put("formId", requestId == null ? "" : requestId);
			parameters.put("token", requestToken == null ? "" : requestToken);
			responseObject = JSONClient.connect(getAppInfo(), URL, parameters);
			result.setErrorMessagesFromJSONArray(responseObject);
			if (!result.hasErrors()) {
				result.setFormId(responseObject.optString("formId"));
				// getJSONObject and getString throw when payee or status is missing, so such a
				// reply ends as a fatal error even though the gateway listed no errors; leadTime
				// and the mask fall back to 0 and "".
				payeeObj = responseObject.getJSONObject("payee");
				result.setPayeeId(payeeObj.optString("payeeId"));
				result.setStatus(payeeObj.getString("status"));
				result.setLeadTime(payeeObj.optInt("leadTime"));
				result.setAccountNumberMask(payeeObj.optString("accountNumberMask"));
			}
		} catch (Exception e) {
			result.addGenericFatalError(e,
					"Sorry, Could not add payee information at this time. Please, try Later.",
					getApplicationContext(), getAppInfo());
		}
		return result;
	}

	/**
	 * Always a validation call; unlike the edit validation, optional fields are left out when
	 * empty instead of sent as empty strings.
	 */
	public BillPayPayeeAddResponse validatePayeeAdd(Payee newPayee) {

		BillPayPayeeAddResponse result = new BillPayPayeeAddResponse();
		try {
			String path = getGatewayServiceURL("path_add_payee");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			parameters.put("validateOnly", Boolean.toString(true));
			parameters.put("name", newPayee.getName());
			parameters.put("nickName", newPayee.getNickName());
			// Name and nickName are required non-null, otherwise Hashtable throws and the catch
			// reports a validation failure.
			addIfNotNullOrEmpty(parameters, "accountNumber", newPayee.getAccountNumber());

			PayeeAddress payeeAddress = newPayee.getAddress();
			// With no address, the address, city, state, zip and phone keys are all omitted.
			if (payeeAddress != null) {
				parameters.put("addressLine1", payeeAddress.getAddressLine1());
				addIfNotNullOrEmpty(parameters, "addressLine2", payeeAddress.getAddressLine2());
				parameters.put("city", payeeAddress.getCity());
				parameters.put("state", payeeAddress.getState().getCode());
				// Hyphens are stripped from the postal code, e.g. "12345-6789" becomes
				// "123456789", and only digits of the phone are kept, e.g. "(123) 456-7890"
				// becomes "1234567890".
				parameters.put("zipCode", payeeAddress.getPostalCode().replace("-", ""));
				parameters.put("phone", StringUtil.getOnlyDigits(payeeAddress.getPhoneNumber()));
			}
			addIfNotNullOrEmpty(parameters, "memo", newPayee.getMemo());
			// The funding option id is sent as its decimal string; a primitive long is always
			// present, so this key is never omitted.
			parameters.put("fundingAccountOptionId", Long.toString(newPayee.getFundingAccountOptionId()));

			JSONObject responseObject = JSONClient.connect(getAppInfo(), path, parameters);

			result.setErrorMessagesFromJSONArray(responseObject);
			if (!result.hasErrors()) {
				Gson mapper = new Gson();
				result = mapper.fromJson(responseObject.toString(), BillPayPayeeAddResponse.class);
			}
		} catch (Exception e) {
			result.addGenericFatalError(e,
					"Sorry, Could not validate payee information at this time. Please, try Later.",
					getApplicationContext(), getAppInfo());
		}
		return result;
	}

	/**
	 * Unlike the add validation, the address here must be non-null (a null one throws and is
	 * caught), optional fields are sent as empty strings rather than omitted, and the state is
	 * sent as the enum's name() rather than getCode().
	 */
	public BillPayPayeeEditResponse validatePayeeEdit(final Payee newPayee) {

		BillPayPayeeEditResponse response = new BillPayPayeeEditResponse();
		try {
			JSONObject responseObject;
			JSONObject payeeObj;
			String URL = getGatewayServiceURL("path_modify_payee");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());
			PayeeAddress address = newPayee.getAddress();
			parameters.put("payeeId", newPayee.getPayeeId());
			parameters.put("token", newPayee.getToken());
			parameters.put("name", newPayee.getName());
			parameters.put("nickName", newPayee.getNickName());
			parameters.put("accountNumber", StringUtil.valueOrEmpty(newPayee.getAccountNumber()));
			parameters.put("addressLine1", address.getAddressLine1());
			parameters.put("addressLine2", StringUtil.valueOrEmpty(address.getAddressLine2()));
			parameters.put("city", address.getCity());
			parameters.put("state", address.getState().name());
			parameters.put("zipCode", address.getPostalCode().replace("-", ""));
			parameters.put("phone", StringUtil.valueOrEmpty(StringUtil.getOnlyDigits(address.getPhoneNumber())));
			parameters.put("memo", StringUtil.valueOrEmpty(newPayee.getMemo()));
			parameters.put("validateOnly", Boolean.toString(true));
			// addressLine3 is always sent, and always empty.
			parameters.put("addressLine3", "");
			parameters.put("fundingAccountOptionId", Long.toString(newPayee.getFundingAccountOptionId()));
			responseObject = JSONClient.connect(getAppInfo(), URL, parameters);
			response.setErrorMessagesFromJSONArray(responseObject);
			// Gson maps the whole reply first, then the payee fields are overwritten from the
			// nested payee object; getString throws if status or accountNumberMask is missing,
			// which ends as a fatal error.
			if (!response.hasErrors()) {
				Gson mapper = new Gson();
				response = mapper.fromJson(responseObject.toString(), BillPayPayeeEditResponse.class);
				payeeObj = responseObject.optJSONObject("payee");
				if (payeeObj != null) {
					response.setPayeeId(payeeObj.optString("payeeId"));
					response.setStatus(payeeObj.getString("status"));
					response.setLeadTime(payeeObj.optInt("leadTime"));
					response.setAccountNumberMask(payeeObj.getString("accountNumberMask"));
				}
			}
		} catch (Exception e) {
			response.addGenericFatalError(e,
					"Sorry, Could not update payee information at this time. Please, try Later.",
					getApplicationContext(), getAppInfo());
		}

		return response;

	}

	/**
	 * Uploads one bill image as a multipart post and returns both the data read from the bill and
	 * the matching merchant payees.
	 */
	public BillPayPayeeSearchResponse performPayeeImageSearch(byte[] frontImageData) {

		BillPayPayeeSearchResponse result = new BillPayPayeeSearchResponse();
		try {
			JSONObject responseObject;
			JSONObject object;
			ImageCaptureData captureDetail;
			JSONArray responseArray;
			List<MerchantPayee> merchantPayees = new ArrayList<MerchantPayee>();
			String URL = getGatewayServiceURL("path_payee_image_search");
			Hashtable<String, String> parameters = getStandardParameters(getAppInfo());

			// sendMultiPartPost takes parallel arrays of part names, byte arrays and content
			// types; index 0 of each describes the single front image.
			String[] strings = {"frontImageData"};
			String[] strings2 = {"image/jpeg"};

			byte[][] bytes = new byte[1][];
			bytes[0] = frontImageData;
			parameters.put("frontImageType", "JPEG");
			responseObject = JSONClient.sendMultiPartPost(getAppInfo(), URL, parameters, strings, bytes, strings2,
					getAppInfo().getChannelId());
			result.setErrorMessagesFromJSONArray(responseObject);
			result.setFlowIndicator(responseObject.optString("flowIndicator"));
			// The captured bill detail is parsed whether or not errors were reported, so it can
			// come back alongside error messages.
			object = responseObject.optJSONObject("detail");
			if (object != null) {
				captureDetail = new ImageCaptureData();
				captureDetail.setBalanceDueAmount(object.optString("balDueAmount"));
				captureDetail.setAmountDue(object.optString("amountDue"));
				captureDetail.setName(object.optString("name"));
				captureDetail.setMinimumAmountDue(object.optString("minDueAmount"));
				captureDetail.setInvoiceNumber(object.optString("invoiceNum"));
				captureDetail.setAccountNumber(object.optString("accountNumber"));
				captureDetail.setDueDate(object.optString("dueDate"));
				JSONObject addressObj = object.optJSONObject("address");
				if (addressObj != null) {
					captureDetail.setAddressLine1(addressObj.optString("addressLine1"));
					captureDetail.setAddressLine2(StringUtil.isNullOrEmpty(addressObj.optString("addressLine2")) ? "" : addressObj
							.optString("addressLine2"));
					captureDetail.setCity(addressObj.optString("city"));
					captureDetail.setState(State.getFromCode(addressObj.optString("state")));
					captureDetail.setPostalCode(addressObj.optString("postalCode"));
				}
				result.setCapturedData(captureDetail);
			}
			// Payees are read only when there are no errors, and then the array is required:
			// getJSONArray throws if it is missing, giving a fatal error while the captured detail
			// stays set.
			if (!result.hasErrors()) {
				responseArray = responseObject.getJSONArray("payees");
				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject dataObj = responseArray.getJSONObject(i);
					merchantPayees.add(buildMerchantPayeeFromJSONObject(dataObj));
				}
				result.setMerchantPayees(merchantPayees);
			}
		} catch (Exception e) {
			result.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
		}
		return result;
	}

	/**
	 * Leaves the key out entirely for null or empty values, so the gateway sees an absent
	 * parameter rather than an empty one.
	 */
	private void addIfNotNullOrEmpty(Hashtable<String, String> parameters, String key, String value) {
		if (StringUtil.isNotNullOrEmpty(value)) {
			parameters.put(key, value);
		}
	}
}
