/*
 * Builds a Profile from a server JSON reply, taking one of two paths chosen by whether the reply
 * holds an "agreement" object. With no agreement, it reads the nested "profile" object:
 * maintenance info, type, the personal and non-personal customer lists with their accounts,
 * profile privileges, features and id. Customers are loaded through a chain of helpers (customer
 * list, customer, account list, account) in which each account can hold sub-accounts read by the
 * same helpers. Missing or JSON-null sections mostly come back as null rather than as empty
 * collections, and nested objects such as payment status, action URL and account details are
 * handed to Gson.
 */
package com.braletec.sig.android.service.adapter;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.ActionUrl;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.Customer;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.ICustomer;
import com.braletec.sig.android.domain.Item;
import com.braletec.sig.android.domain.MaintenanceInfo;
import com.braletec.sig.android.domain.PaymentStatus;
import com.braletec.sig.android.domain.Profile;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONObjects;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ProfileJSONAdapter extends Profile
{
    public ProfileJSONAdapter(JSONObject json)
    {
        // optJSONObject yields null both when the key is absent and when its value is not an
        // object, so either case takes the profile path; on the agreement path no profile fields
        // are set.
        if (json.optJSONObject("agreement") == null)
        {
            adaptProfileForLegallyBoundUser(json);
        }
        else
        {
            adaptProfileForAgreements(json);
        }
    }

    private void adaptProfileForLegallyBoundUser(JSONObject json)
    {
        // A JSONException stops reading at the failing field and is only logged, so fields set
        // before it keep their values and later ones stay unset; e.g. a missing "type" leaves
        // customers, privileges and features unset.
        try
        {
            JSONObject jsonProfile = json.optJSONObject("profile");

            // With no "profile" object nothing is set, including maintenance info.
            if (jsonProfile != null)
            {

                final JSONObject jsonMaintenanceInfo = json.optJSONObject("maintenance");
                if (jsonMaintenanceInfo != null)
                    setMaintenanceInfo(JPService.fromJson(jsonMaintenanceInfo.toString(), MaintenanceInfo.class));

                setType(jsonProfile.getString("type"));

                // miniProfileGroups may be null here; loadCustomerList turns that into a null list
                // instead of throwing.
                JSONObject miniProfileGroups = jsonProfile.optJSONObject("miniProfileGroups");
                List<ICustomer> personalCustomers = loadCustomerList(miniProfileGroups, "personalCustomers");

                List<ICustomer> nonPersonalCustomers = loadCustomerList(miniProfileGroups, "nonPersonalCustomers");
                setPersonalCustomers(personalCustomers);
                setNonPersonalCustomers(nonPersonalCustomers);
                // Runs only once both customer lists have been set.
                mergeCustomers();
                setPrivileges(loadSetWithSubFieldName(jsonProfile, "profilePrivileges", "name"));
                setFeatures(loadHashTable(jsonProfile, "profileFeatures"));
                // optString gives "" rather than throwing when "profileId" is missing.
                setProfileId(jsonProfile.optString("profileId"));
            }
        }
        catch (JSONException e)
        {
            JPLog.e("Problems occurred while reading JSON customer profile", e);
        }
    }

    private void adaptProfileForAgreements(JSONObject json)
    {
        JSONObject agreementJSON = json.optJSONObject("agreement");
        // Missing agreement fields become "" through optString, so building the Agreement never
        // throws.
        Agreement agreement = new Agreement(agreementJSON.optString("name"), agreementJSON.optString("code"),
                agreementJSON.optString("contentURL"), agreementJSON.optString("confirmationText"), agreementJSON.optString("infoText"));
        setAgreement(agreement);
    }

    /**
     * Returns null when the parent is null or the key is missing or not an array, and an empty
     * list for an empty array; an element that is not an object throws a JSONException.
     */
    private List<ICustomer> loadCustomerList(JSONObject parent, String accountName) throws JSONException
    {
        List<ICustomer> customers = null;
        JSONArray jsonArray = parent == null ? null : parent.optJSONArray(accountName);

        if (jsonArray != null)
        {
            customers = new ArrayList<ICustomer>();
            for (int i = 0, size = jsonArray.length(); i < size; ++i)
            {
                customers.add(loadCustomer(jsonArray.getJSONObject(i)));
            }
        }
        return customers;
    }

    private ICustomer loadCustomer(JSONObject jsonCustomer) throws JSONException
    {
        // Id and name are required: getString throws when either is missing, which aborts the
        // whole profile read.
        if (jsonCustomer == null)
        {
            return null;
        }
        else
        {
            final ICustomer customer = new Customer();
            customer.setId(jsonCustomer.getString("id"));
            customer.setName(jsonCustomer.getString("name"));
            customer.setAccounts(loadAccountList(jsonCustomer, "accounts"));
            return customer;
        }
    }

    private List<IAccount> loadAccountList(JSONObject parent, String fieldName) throws JSONException
    {
        List<IAccount> accounts = null;

        // isNull is true both for a missing key and for JSON null, so either case yields a null
        // list rather than an empty one.
        if (!parent.isNull(fieldName))
        {
            JSONArray jsonAccounts = parent.getJSONArray(fieldName);

            if (jsonAccounts != null)
            {
                accounts = new ArrayList<IAccount>();
                for (int i = 0, size = jsonAccounts.length(); i < size; ++i)
                {
                    // Recurses through loadAccount, which reads its own "accounts" array, so
                    // account nesting goes as deep as the JSON does; an account with "accounts":
                    // [] gets an empty sub-account list, one without the key gets null.
                    accounts.add(loadAccount(jsonAccounts.getJSONObject(i)));
                }
            }
        }
        return accounts;
    }

    private IAccount loadAccount(JSONObject jsonAccount) throws JSONException
    {
        if (jsonAccount == null)
        {
            return null;
        }
        else
        {
            IAccount account = new Account();

            // Type, the three BCC flags, mask and id use the throwing getters and must be present;
            // omni defaults to false when absent.
            account.setType(jsonAccount.getString("type"));

            account.setIsOmni(jsonAccount.optBoolean("omni", false));

            account.setIsBCCControl(jsonAccount.getBoolean("BCCControl"));
            account.setIsBCCEmployee(jsonAccount.getBoolean("BCCEmployee"));
            account.setIsBCCOfficer(jsonAccount.getBoolean("BCCOfficer"));

            account.setMask(jsonAccount.getString("mask"));
            account.setDisclosureIds(loadSet(jsonAccount, "disclosureIds"));
            account.setId(jsonAccount.getString("id"));
            account.setNickname(JSONObjects.getOptString(jsonAccount, "nickname"));
            account.setSubAccounts(loadAccountList(jsonAccount, "accounts"));
            account.setAccountDetailsList(loadAccountDetailList(jsonAccount, "accountDetailList"));
            // Besides returning the "details.values" map, this call sets the product-trade flags
            // on the account as a side effect, so it needs the account passed in.
            account.setValues(loadAccountValues(account, jsonAccount, "details"));
            account.setPrivileges(loadSetWithSubFieldName(jsonAccount, "accountPrivileges", "name"));
            account.setPaymentStatus(loadPaymentStatusValues(jsonAccount, "paymentStatus"));
            account.setActionUrl(loadActionUrl(jsonAccount, "actionUrl"));

            // Set only when the key exists and holds a non-null value, so a JSON null leaves the
            // account's field as it was.
            if (jsonAccount.has("standInAsofDate") && !jsonAccount.isNull("standInAsofDate"))
            {
                account.setStandInAsofDate(jsonAccount.getString("standInAsofDate"));
            }

            return account;
        }
    }

    /**
     * Example: "details": {"values": {"a": "1"}, "productTraded": true} returns {a=1} and sets
     * productTraded true, newlyProductTraded false and productTradeSummary "". With no "details",
     * the map is null and the three account fields are left untouched.
     */
    private LinkedHashMap<String, String> loadAccountValues(IAccount account, JSONObject parent, String fieldName) throws
            JSONException
    {
        LinkedHashMap<String, String> values = null;

        if (!parent.isNull(fieldName))
        {

            final JSONObject jsonObject = parent.getJSONObject(fieldName);

            if (jsonObject != null)
            {
                values = loadHashTable(jsonObject, "values");
                account.setProductTraded(jsonObject.optBoolean("productTraded", false));
                account.setNewlyProductTraded(jsonObject.optBoolean("newlyProductTraded", false));
                account.setProductTradeSummary(jsonObject.optString("productTradeSummary", ""));
            }
        }
        return values;
    }

    /**
     * Passes the object's JSON text to Gson for deserialization. Returns null when the field is
     * missing or JSON null.
     */
    private PaymentStatus loadPaymentStatusValues(JSONObject parent, String fieldName) throws
            JSONException
    {
        PaymentStatus paymentStatus = null;

        if (!parent.isNull(fieldName))
        {

            final JSONObject jsonObject = parent.getJSONObject(fieldName);

            if (jsonObject != null)
            {
                paymentStatus = new Gson().fromJson(jsonObject.toString(), PaymentStatus.class);
            }
        }
        return paymentStatus;
    }

    private ActionUrl loadActionUrl(JSONObject parent, String fieldName) throws
            JSONException
    {
        ActionUrl actionUrl = null;

        if (!parent.isNull(fieldName))
        {
            final JSONObject jsonObject = parent.getJSONObject(fieldName);

            if (jsonObject != null)
            {
                actionUrl = new Gson().fromJson(jsonObject.toString(), ActionUrl.class);
            }
        }
        return actionUrl;
    }

    /**
     * Copies every key of the named object with its value read by getString into a LinkedHashMap,
     * which keeps the order keys() yields; a missing or null field gives null, an empty object an
     * empty map.
     */
    private LinkedHashMap<String, String> loadHashTable(JSONObject parent, String fieldName) throws JSONException
    {
        LinkedHashMap<String, String> hashTable = null;
        if (!parent.isNull(fieldName))
        {
            final JSONObject jsonObject = parent.getJSONObject(fieldName);

            if (jsonObject != null)
            {
                hashTable = new LinkedHashMap<String, String>();
                final Iterator iterator = jsonObject.keys();

                while (iterator.hasNext())
                {
                    // keys() is a raw Iterator here, hence the cast to String.
                    final String key = (String) iterator.next();
                    String value = jsonObject.getString(key);
                    hashTable.put(key, value);
                }
            }
        }
        return hashTable;
    }

    /**
     * Duplicates collapse in the HashSet: ["d1", "d1", "d2"] gives {d1, d2}; a missing or null
     * field gives null.
     */
    private Set<String> loadSet(JSONObject parent, String fieldName) throws JSONException
    {
        Set<String> set = null;

        if (!parent.isNull(fieldName))
        {
            JSONArray jsonArray = parent.getJSONArray(fieldName);

            if (jsonArray != null)
            {
                int size = jsonArray.length();
                set = new HashSet<String>();

                for (int i = 0; i < size; ++i)
                {
                    set.add(jsonArray.getString(i));
                }
            }
        }
        return set;
    }

    /**
     * Instead of adding one element such as a string or integer to a set,
     * this version adds the named String field of each json object in the array
     * to the set. Example: [{"name": "com.braletec.sig.J2PM.ACCOUNTS"}, {"name": "com.braletec.sig.J2PM.TRANSFERS"}]
     */
    private Set<String> loadSetWithSubFieldName(JSONObject parent, String fieldName, String name) throws JSONException
    {
        Set<String> set = null;

        if (!parent.isNull(fieldName))
        {
            JSONArray jsonArray = parent.getJSONArray(fieldName);

            if (jsonArray != null)
            {
                int size = jsonArray.length();
                set = new HashSet<String>();

                for (int i = 0; i < size; ++i)
                {
                    // An element without the named field, or one that is not an object, throws and
                    // ends the profile read.
                    set.add(jsonArray.getJSONObject(i).getString(name));
                }
            }
        }
        return set;
    }

    /**
     * Uses Gson with the type captured by ItemCollectionType; Gson builds an ArrayList for a
     * Collection type, which is what lets the result be cast to List.
     */
    private List<Item> loadAccountDetailList(JSONObject parent, String fieldName)
    {
        List<Item> items = null;

        if (!parent.isNull(fieldName))
        {
            JSONArray jsonArray = parent.optJSONArray(fieldName);
            final Type type = new ItemCollectionType(this).getType();
            items = (List<Item>) new Gson().fromJson(jsonArray.toString(), type);
        }
        return items;
    }

    // Captures the generic Collection<Item> type for deserialization
    static class ItemCollectionType extends TypeToken<Collection<Item>>
    {
        final ProfileJSONAdapter adapter;

        ItemCollectionType(ProfileJSONAdapter adapter)
        {
            // TypeToken's no-argument constructor reads the type argument, Collection<Item>, from
            // this subclass's generic superclass.
            super();
            this.adapter = adapter;
        }
    }
}
