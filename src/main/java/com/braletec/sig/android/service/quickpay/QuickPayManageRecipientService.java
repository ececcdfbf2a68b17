/*
 * Sends add, edit, delete and list requests for payment recipients to the gateway and turns the
 * list reply into recipient objects. Add and edit share one parameter builder and differ only in
 * the service URL key, while delete sends just the recipient id and token. The list path parses
 * the reply through loadRecipientsListFrom, which maps each entry with loadRecipientFrom, which in
 * turn sorts contacts into a mobile number and emails. Each request method returns a response
 * object, with any exception recorded on it as a generic fatal error.
 */
package com.braletec.sig.android.service.quickpay;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Email;
import com.braletec.sig.android.domain.MobilePhoneNumber;
import com.braletec.sig.android.domain.quickpay.QuickPayAddEditRecipientResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayDeleteRecipientResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayRecipient;
import com.braletec.sig.android.domain.quickpay.QuickPayRecipientListResponse;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayManageRecipientService extends JPService {
	/**
	 * Contact label that marks an email as the recipient's default, compared ignoring case.
	 */
	private static final String PRIMARY = "PRIMARY";
	/**
	 * contactType value that marks a contact as the mobile number; every other type is read as an
	 * email.
	 */
	private static final String PHONE = "PHONE";

	public QuickPayManageRecipientService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

    public QuickPayAddEditRecipientResponse addRecipient(QuickPayRecipient recipient) {
        QuickPayAddEditRecipientResponse response = new QuickPayAddEditRecipientResponse();
        try {

            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params = buildParametersFromRecipient(params, recipient);

            String svcUrl = getGatewayServiceURL("path_quickpay_add_recipients");
            // The result of post replaces the local response; the one created above only survives
            // to carry the error when something throws.
            response = post(getAppInfo(), svcUrl, params, QuickPayAddEditRecipientResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Adds the recipient's fields to the given table in place and returns that same table.
     */
    private Hashtable<String, String> buildParametersFromRecipient(Hashtable<String, String> params, QuickPayRecipient recipient) {
    	List<String> additionalEmails = new ArrayList<String>();
        for (Email e : recipient.getRecipientEmails()) {
            // Default emails go to primaryEmail; if more than one is marked default, each put
            // overwrites the previous one, so the last in the list wins.
            if (e.isDefault()) {
                params.put("primaryEmail", e.getEmail());
            } else {
                additionalEmails.add(e.getEmail());
            }
        }

        // Optional fields are sent only when non-empty, which also keeps nulls out of the
        // Hashtable, since it throws on null values.
        if (StringUtil.isNotNullOrEmpty(recipient.getRecipientId())) {
            params.put("recipientId", recipient.getRecipientId());
        }

        // Non-default emails are sent together as one serialized list, and only when there is at
        // least one.
        if (additionalEmails.size() > 0) {
            params.put("additionalEmails", toJson(additionalEmails));
        }
        if (StringUtil.isNotNullOrEmpty(recipient.getSanitizedMobileNumber())) {
            params.put("mobile", recipient.getSanitizedMobileNumber());
        }

        if (StringUtil.isNotNullOrEmpty(recipient.getName())) {
            params.put("name", recipient.getName());
        }

        if (StringUtil.isNotNullOrEmpty(recipient.getNickname())) {
            params.put("nickName", recipient.getNickname());
        }

        if (StringUtil.isNotNullOrEmpty(recipient.getUniversalPayeeId())) {
            params.put("universalPayeeId", recipient.getUniversalPayeeId());
        }

        if (StringUtil.isNotNullOrEmpty(recipient.getToken())) {
            params.put("token", recipient.getToken());
        }

        return params;
	}

	public QuickPayAddEditRecipientResponse editRecipient(QuickPayRecipient recipient) {
        QuickPayAddEditRecipientResponse response = new QuickPayAddEditRecipientResponse();
        try {

            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params = buildParametersFromRecipient(params,recipient);

            String svcUrl = getGatewayServiceURL("path_quickpay_edit_recipients");
            response = post(getAppInfo(), svcUrl, params, QuickPayAddEditRecipientResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not get bill pay payees", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    public QuickPayDeleteRecipientResponse deleteRecipient(QuickPayRecipient recipient) {
        QuickPayDeleteRecipientResponse response = new QuickPayDeleteRecipientResponse();
        try {

            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            // Hashtable.put throws NullPointerException on a null value, so a recipient without an
            // id or token ends in the catch block and an error response.
            params.put("recipientId", recipient.getRecipientId());
            params.put("token", recipient.getToken());

            String svcUrl = getGatewayServiceURL("path_quickpay_delete_recipient");
            response = post(getAppInfo(), svcUrl, params, QuickPayDeleteRecipientResponse.class);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Error deleting recipient", getApplicationContext(), getAppInfo());
        }
        return response;
	}

	public QuickPayRecipientListResponse getRecipientList() {
		// A null id means no recipientId parameter, so the full list is requested.
		return getRecipientList(null);
	}

	public QuickPayRecipientListResponse getRecipientList(String recipientId) {
        QuickPayRecipientListResponse response = new QuickPayRecipientListResponse();
        try {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());

            if (recipientId != null) {
                params.put("recipientId", recipientId);
            }

            String svcUrl = getGatewayServiceURL("path_quickpay_recipients_list");
            JSONObject json = JSONClient.connect(getAppInfo(), svcUrl, params);

            // A JSONException from parsing, for example a reply without recipients, is caught
            // below like a connection error.
            response = loadRecipientsListFrom(json);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Unexpected error.", getApplicationContext(), getAppInfo());
        }

        return response;
	}

    public QuickPayRecipientListResponse loadRecipientsListFrom(JSONObject json) throws JSONException {
        QuickPayRecipientListResponse response = new QuickPayRecipientListResponse();
        // When the reply carries errors, the list, header and title are never set and the response
        // holds only the errors.
        response.setErrorMessagesFromJSONArray(json);

        if (!response.hasErrors()) {
            // getJSONArray throws if recipients is missing or not an array, so an error-free reply
            // must contain it.
            JSONArray recipients = json.getJSONArray("recipients");
            List<QuickPayRecipient> recipientList = new ArrayList<QuickPayRecipient>();
            for (int index = 0; index < recipients.length(); index++) {
                recipientList.add(loadRecipientFrom(recipients.getJSONObject(index)));
                }

            response.setContentHeader(json.optString("contentHeader"));
            response.setContentTitle(json.optString("contentTitle"));
            response.setRecipients(recipientList);
        }

        return response;
    }

    public QuickPayRecipient loadRecipientFrom(JSONObject json) {
        QuickPayRecipient recipient = new QuickPayRecipient();

        // optString gives an empty string for absent keys, so these setters always receive a
        // string.
        recipient.setName(json.optString("name"));
        recipient.setId(json.optString("id"));
        recipient.setToken(json.optString("token"));
        recipient.setStatus(json.optString("status"));
        recipient.setRecipientId(json.optString("recipientId"));

        // isNull is true for both a missing key and a JSON null, so the nickname is left untouched
        // in either case.
        if (!json.isNull("nickName")) {
            recipient.setNickname(json.optString("nickName"));
        }

        JSONArray contacts;
        try {
            // A missing or malformed contacts entry is not fatal: the recipient is still returned,
            // just with no contacts.
            contacts = json.getJSONArray("contacts");
        } catch (JSONException e) {
            // Fall back to an empty array
            contacts = new JSONArray();
            JPLog.e("Failed to parse contacts portion of recipient", e);
        }

        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact;
            // Stop at the first null contact
            try {
                // Entries after the first null contact are never read.
                if (!contacts.isNull(i)) {
                    contact = contacts.getJSONObject(i);
                } else {
                    break;
                }
            } catch (JSONException e) {
                // An entry that is not an object becomes an empty object, whose blank contactType
                // sends it down the email path with empty value, id and label.
                contact = new JSONObject();
                JPLog.e("", e);
            }

            // Only a PHONE contact type, in any letter case, becomes the mobile number; every
            // other type, including a missing one, is added as an email.
            if (PHONE.equalsIgnoreCase(contact.optString("contactType"))) {
                MobilePhoneNumber number = new MobilePhoneNumber(contact.optString("value"), contact.optString("id"), contact.optString("label"));
                recipient.setMobileNumberObj(number);
            } else {
                recipient.addEmail(loadEmailFrom(contact));
            }
        }

        return recipient;
    }

    private Email loadEmailFrom(JSONObject json) {
        // The email is the default only when its label equals PRIMARY ignoring case; a missing
        // label gives false.
        Boolean isDefault = PRIMARY.equalsIgnoreCase(json.optString("label"));
        return new Email(json.optString("value"), isDefault, json.optString("id"));
    }
}
