/*
 * Holds the process-wide application object and the per-login state that the app's screens share.
 * onCreate stores this instance in the static current field, loads the configuration properties
 * and installs a cookie manager as the JVM default, so the static helpers (getPropertyValue,
 * getAuthToken, haveValidSession) work only after it has run. Login data (accounts, the selected
 * account and two per-account detail maps) lives in instance fields, and locallyLogout resets
 * them. Account detail lookups check the InkAccountDetail values first and the valued map second.
 * Spending-limit edits are also saved to preferences, and getAmountDetail prefers the saved copy
 * once its update flag is set.
 */
package com.braletec.ccs.ink;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieSyncManager;

import com.braletec.android.mobilecorelib.util.BaseApplication;
import com.braletec.ccs.ink.activity.ImageManager;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.LogoutTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.util.AccountLastNameComparator;
import com.braletec.ccs.ink.jot.util.CustomerTransactionManager;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.InAuthScore;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.PRNGFixes;
import com.braletec.sig.android.util.StringUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class ChaseInkApplication extends BaseApplication implements GenConst {

    /**
     * Keys looked up in the properties loaded by loadApplicationConfig.
     */
    private static final String PROP_CHANNEL_ID = "channelId";
    private static final String PROP_DEBUG_FLAG = "debug";

    /**
     * Key in the "application.preferences" file that holds the first-run timestamp in
     * milliseconds, read and written by getAppInstallDate.
     */
    private static final String APP_INSTALL_DATE = "app_install_date";

    /**
     * Key in the default shared preferences. When present, its value overrides the
     * "environment.default" property in getEnvironment.
     */
    public static final String ENVIRONMENT_KEY = "CURRENT_ENVIRONMENT";
    public static final String CHASE_APP = "ChaseInk";

    /**
     * Static and shared by the static getPropertyValue. It is null until onCreate or
     * setInkAppProperties assigns it, and calling getPropertyValue before then throws
     * NullPointerException.
     */
    private static Properties properties;
    /**
     * Assigned in onCreate. The static helpers below call methods on it, so they need the
     * application to have been created.
     */
    private static ChaseInkApplication current;
    private String currentAccountId = null;
    private boolean accountOwner = false;
    private IAccount loggedInAccount;
    private IAccount selectedAccount;
    private String accountOwnerAccountId;
    private List<IAccount> accounts;
    private IAccount controlAccount;
    private String userLoginId;
    private Calendar timeOut;
    /**
     * Starts as true, and locallyLogout sets it back to true.
     */
    private boolean shutDown = true;
    // accountNumber and AccountDetail Info
    private Map<String, InkAccountDetail> accountDetailList = new HashMap<String, InkAccountDetail>();
    /**
     * A second key/value map per account id. Lookups consult it only when the key is absent from
     * that account's InkAccountDetail values.
     */
    private Map<String, HashMap<String, String>> valuedAccountDetailList = new HashMap<String, HashMap<String, String>>();
    /**
     * Created in onCreate and handed out by getCookieManager.
     */
    private CookieManager cookieManager;
    private boolean fromPushNotification;
    private boolean fromBackPressed;


    @Override
    public String getErrorStringUnableToConnect() {
        return "Unable to connect to Chase Network. Please try again later.";
    }

    @Override
    public String getErrorNoAccountsMessage() {
        return "No account is enabled for mobile";
    }

    @Override
    public String getLogOnAccountLockedMessage() {
        return null;
    }

    @Override
    public String getLogOnUnavailableMessage() {
        return null;
    }

    public boolean isFromPushNotification() {
        return fromPushNotification;
    }

    public void setFromPushNotification(boolean fromPushNotification) {
        this.fromPushNotification = fromPushNotification;
    }

    public boolean isFromBackPressed() {
        return fromBackPressed;
    }

    public void setFromBackPressed(boolean fromBackPressed) {
        this.fromBackPressed = fromBackPressed;
    }

    public IAccount getControlAccount() {
        return controlAccount;
    }

    public void setControlAccount(IAccount controlAccount) {
        this.controlAccount = controlAccount;
    }

    public List<IAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<IAccount> accounts) {
        this.accounts = accounts;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getAccountOwnerAccountId() {
        return accountOwnerAccountId;
    }

    public void setAccountOwnerAccountId(String accountOwnerAccountId) {
        this.accountOwnerAccountId = accountOwnerAccountId;
    }

    public Calendar getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Calendar timeOut) {
        this.timeOut = timeOut;

    }

    public boolean isShutDown() {
        return shutDown;
    }

    public void setShutDown(boolean shutDown) {
        this.shutDown = shutDown;
    }

    public IAccount getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(IAccount selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    /**
     * Logs the whole map on each call and returns the field itself, so changes made through the
     * returned map are seen by the lookups below.
     */
    public Map<String, InkAccountDetail> getAccountDetailList() {
        JotLog.d("InkAccountDetail;", "" + accountDetailList);
        return accountDetailList;
    }

    public void setAccountDetailList(Map<String, InkAccountDetail> accountDetailList) {
        JotLog.d("InkAccountDetail;", "" + accountDetailList);
        this.accountDetailList = accountDetailList;
    }

    public Map<String, HashMap<String, String>> getValuedAccountDetailList() {
        return valuedAccountDetailList;
    }

    public void setValuedAccountDetailList(Map<String, HashMap<String, String>> valuedAccountDetailList) {
        this.valuedAccountDetailList = valuedAccountDetailList;
    }

    public IAccount getLoggedInAccount() {
        return loggedInAccount;
    }

    public void setLoggedInAccount(IAccount loggedInAccount) {
        this.loggedInAccount = loggedInAccount;
    }

    public boolean isAccountOwner() {
        return accountOwner;
    }

    public void setAccountOwner(boolean accountOwner) {
        this.accountOwner = accountOwner;
    }


    public static ChaseInkApplication getCurrent() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PRNGFixes.apply();

        current = this;
        loadApplicationConfig();
        // A null store argument makes CookieManager use its default in-memory store. ACCEPT_ALL
        // keeps cookies from any host, and setDefault makes this manager the handler for java.net
        // HTTP connections that use the default.
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * The && chain short-circuits, so a missing instance, session or authentication yields false
     * rather than an exception. True only when authentication reports success.
     */
    public static boolean isCustomerLoggedIn() {
        return (getCurrent() != null
                && getCurrent().getSession() != null
                && getCurrent().getSession().getAuthentication() != null
                && getCurrent().getSession().getAuthentication() != null
                && getCurrent().getSession().getAuthentication().isSuccess()
        );
    }

    private void loadApplicationConfig() {
        properties = GenUtil.reloadApplicationConfig(this);
    }

    public static String getPropertyValue(String prop) {
        return properties.getProperty(prop);
    }


    public static void setInkAppProperties(Properties properties) {
        ChaseInkApplication.properties = properties;
    }


    /**
     * Generates a random UUID once and stores it under "deviceId" in the default shared
     * preferences. Later calls return the stored value, and commit writes it synchronously before
     * it is returned.
     */
    public String getOrGenerateDeviceId() {
        String deviceId = getSharedPreferences().getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            JotLog.d("Generating new device id %s", deviceId);

            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString("deviceId", deviceId);
            editor.commit();
        }
        return deviceId;
    }

    /**
     * Clears the session's authentication and stops the transaction held by
     * CustomerTransactionManager.
     */
    public void destroyCustomerSession() {
        ChaseInkApplication.getCurrent().getSession().setAuthentication(null);
        CustomerTransactionManager.stopTransaction();
    }

    /**
     * The remote logout is started with the session as it stands, then local session state is
     * dropped, then camera files are deleted.
     */
    public void clearAll(Context context) {
        logoutRemotely(context);
        locallyLogout();

        ImageManager.deleteCameraFiles(context);
    }

    /**
     * Resets the login fields assigned here. The two maps are replaced with new empty maps rather
     * than cleared, so maps handed out earlier by the getters keep their old contents. The task
     * classes' static caches are cleared as well.
     */
    public void locallyLogout() {
        destroyCustomerSession();

        currentAccountId = null;
        accountOwner = false;
        loggedInAccount = null;
        selectedAccount = null;
        accountOwnerAccountId = null;
        userLoginId = null;
        controlAccount = null;
        accountDetailList = new HashMap<String, InkAccountDetail>();
        valuedAccountDetailList = new HashMap<String, HashMap<String, String>>();
        shutDown = true;
        LoadTagsTask.clearData();
        LoadTransactionsTask.clearData();
        TagManagementTask.clearData();
    }

    public void logoutRemotely(Context context) {
        new LogoutTask(context).execute("", "");
    }

    public String getCurrentAccountId() {
        return currentAccountId;
    }

    public void setCurrentAccountId(String currentAccountId) {
        this.currentAccountId = currentAccountId;
    }

    /**
     * Sorts the given list in place with AccountLastNameComparator and returns the same list
     * object. The list must be modifiable, and a null list throws.
     */
    public List<IAccount> sortSubAccountsByLastName(List<IAccount> accounts) {

        Collections.sort(accounts, new AccountLastNameComparator());
        return accounts;
    }


    /**
     * Returns null when the account id has no InkAccountDetail, even if the valued map has an
     * entry for it. Example: values {a=1} and valued {a=2, b=3} give "1" for a, "3" for b and null
     * for c.
     */
    public String getKeyValueOrNullIfDoesNotExist(String accountId, String key) {
        InkAccountDetail accountDetail = accountDetailList.get(accountId);

        String keyString = null;
        if (null != accountDetail) {
            Hashtable<String, String> values = accountDetail.getValues();
            HashMap<String, String> valuedAccountDetail = valuedAccountDetailList.get(accountId);
            //look in account detail first
            if (null != values && values.containsKey(key)) {
                keyString = values.get(key);
            }

            //seems the key isn't in the account detail, hence look in valued account detail
            else if (null != valuedAccountDetail && valuedAccountDetail.containsKey(key)) {
                keyString = valuedAccountDetail.get(key);
            }
        }
        return keyString;
    }

    /**
     * Returns null for an account id that is not in accountDetailList.
     */
    public InkAccountDetail getAccountDetail(String accountId) {
        InkAccountDetail accountDetail = accountDetailList.get(accountId);
        if (null == accountDetail)
            return null;
        return accountDetail;
    }

    /**
     * Overwrites only a key that already exists in the account's values and never adds a new one.
     * A spending-limit key is still saved to preferences, but only when the account has a detail
     * entry.
     */
    public void setAccountDetailValue(String accountID, String key,
                                      String keyValue) {
        InkAccountDetail accountDetail = accountDetailList.get(accountID);
        if (null != accountDetail) {

            Hashtable<String, String> values = accountDetail.getValues();
            if (null != values && values.containsKey(key)) {

                values.put(key, keyValue);
            }

            if (isSpendingLimitKey(key)) {
                saveSpendingLimitInPrefs(accountID, key, keyValue);
            }
        }
    }


    /**
     * Example: with accountID "123" and key "spendingLimit", if
     * "123.spendingLimit.limit.been.updated" is true, the saved "123.spendingLimit.limit" replaces
     * the looked-up value. A null or empty result becomes "--"; anything else is formatted by
     * Dollar.
     */
    public String getAmountDetail(String accountID, String key) {

        String value = this.getKeyValueOrNullIfDoesNotExist(accountID, key);
        boolean updated = hasSpendingLimitBeenUpdated(accountID, key);
        if (isSpendingLimitKey(key) && updated) {
            value = obtainSpendingLimitFromPrefs(accountID, key);
        }

        JotLog.d("JOTSpendingLimitActivity.getAmountDetail", "accountId=" + accountID);
        JotLog.d("JOTSpendingLimitActivity.getAmountDetail", "key=" + key);
        JotLog.d("JOTSpendingLimitActivity.getAmountDetail", "value=" + value);

        if (StringUtil.isNullOrEmpty(value)) {
            return "--";
        } else {
            Dollar dollar = new Dollar(value);
            return dollar.formatted();
        }
    }

    public boolean hasSpendingLimitBeenUpdated(String accountID, String key) {

        // The flag key is the limit key plus ".been.updated". It defaults to false until
        // saveSpendingLimitInPrefs has run for this account and key.
        return Prefs.get(this.getApplicationContext()).getBoolean(buildSpendingLimitKey(accountID, key) + ".been.updated",
                false);


    }

    public void saveSpendingLimitInPrefs(String accountID, String key,
                                         String keyValueStr) {
        SharedPreferences.Editor editor = Prefs.get(this.getApplicationContext()).edit();
        String spendingLimitKey = buildSpendingLimitKey(accountID, key);

        // The value and its update flag go into one editor and are written by one commit.
        editor.putString(spendingLimitKey, keyValueStr);
        editor.putBoolean(spendingLimitKey + ".been.updated", true);
        editor.commit();
    }


    public String obtainSpendingLimitFromPrefs(String accountID, String key) {
        String keyValue = Prefs
                .get(this.getApplicationContext())
                .getString(buildSpendingLimitKey(accountID, key), null);
        return keyValue;
    }

    /**
     * @param accountId
     * @param key
     * @return "accountId.key.limit"
     */
    private String buildSpendingLimitKey(String accountId, String key) {
        return accountId + "." + key + ".limit";
    }

    /**
     * Only the exact, case-sensitive string "spendingLimit" matches. Null and empty keys give
     * false.
     */
    private boolean isSpendingLimitKey(String key) {

        if (StringUtil.isNotNullOrEmpty(key)) {
            return key.equals("spendingLimit");
        } else {
            return false;
        }

    }


    /**
     * Unlike isCustomerLoggedIn, it does not check for a null current instance or for isSuccess,
     * so it throws if the application has not been created.
     */
    public static boolean haveValidSession() {
        return
                getCurrent().getSession() != null &&
                        getCurrent().getSession().getAuthentication() != null;
    }

    /**
     * Expects haveValidSession to be true. With no session or authentication, the chained calls
     * throw NullPointerException.
     */
    public static String getAuthToken() {
        return getCurrent()
                .getSession()
                .getAuthentication()
                .getToken();
    }

    @Override
    public void preProcessRequestParameters(String serviceName,
                                            Hashtable<String, String> params) {
    }

    @Override
    public String getAppVersion() {

        // Example: major "2", minor "3" and source "1" give "2.3.1". With %s, a missing property
        // appears as "null" in its slot.
        String version =
                String.format("%s.%s.%s",
                        getPropertyValue("major_version"),
                        getPropertyValue("minor_version"),
                        getPropertyValue("source_version"));

        //If there is a format error, make it "0"
        return (version.startsWith("%")) ? "0" : version;
    }

    @Override
    public String getEnvironmentHostName() {
        return "Chase";
    }

    @Override
    public String getChannelId() {
        return getPropertyValue(PROP_CHANNEL_ID);
    }

    @Override
    public String getAppSource() {
        return "Google_Android_Marketplace";
    }

    @Override
    public Application getApplication() {
        return this;
    }

    /**
     * Starts from the current time. If a timestamp above 1 is stored, the result is built from it.
     * Otherwise the current time is stored, so the first call returns roughly now and later calls
     * return that saved moment.
     */
    @Override
    public Date getAppInstallDate() {

        Date result = new Date();
        SharedPreferences sharedPrefs = this.getSharedPreferences("application.preferences", 0);

        long millis = sharedPrefs.getLong(APP_INSTALL_DATE, -1);
        if (millis > 1) {
            try {
                result = new Date(millis);
            } catch (Exception ex) {
                millis = -1;
            }
        }

        if (millis < 1) {
            millis = new Date().getTime();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(APP_INSTALL_DATE, millis);
            editor.commit();
        }

        return result;
    }

    @Override
    public String getAppInstallDateAsString() {
        // Uses the default locale of the device.
        SimpleDateFormat fmt = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.S");
        return fmt.format(getAppInstallDate());
    }

    @Override
    public String getEnvironment() {
        SharedPreferences sharedPref = this.getSharedPreferences();
        // A stored value wins whenever the key exists. Only when it is absent does the bundled
        // default property apply.
        if (sharedPref.contains(ENVIRONMENT_KEY)) {
            return sharedPref.getString(ENVIRONMENT_KEY, null);
        } else {
            return getPropertyValue("environment.default");
        }
    }

    @Override
    public boolean isDebugEnabled() {
        String flag = getPropertyValue(PROP_DEBUG_FLAG);
        // Only the exact lowercase "true" enables debug. Missing, empty or "TRUE" values give
        // false.
        return (StringUtil.isNotNullOrEmpty(flag) && flag.equals("true"));
    }

    @Override
    public InAuthScore getInAuthScore() {
        return null;
    }

    @Override
    public String getISO3Locale() {
        // Returns the three-letter ISO 639-2 language code of the default locale, for example
        // "eng" for English.
        Locale locale = Locale.getDefault();
        return locale.getISO3Language();
    }

    @Override
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * Returns the store of the manager passed in, which need not be the cookieManager field.
     */
    public CookieStore getNetCookieStore(CookieManager cookieManager) {
        return cookieManager.getCookieStore();
    }

    public android.webkit.CookieManager getWebViewCookieManager(CookieSyncManager cookieSyncManager) {
        // The argument is not used. It returns the WebView cookie manager singleton.
        return android.webkit.CookieManager.getInstance();
    }

    public CookieSyncManager getWebViewCookieSyncManager(Application app) {
        // CookieSyncManager.getInstance requires createInstance to have been called first, so the
        // calls are made in this order.
        CookieSyncManager.createInstance(app);
        return CookieSyncManager.getInstance();
    }

    @Override
    public String getSaneAppVersion() {

        // Reads "appVersion" from the preferences returned by Prefs.get and falls back to "2.200"
        // when it is not stored.
        return Prefs.get(current)
                .getString("appVersion", "2.200");
    }

    @Override
    public boolean deviceHasCamera() {
        return false;
    }

    public void onDestroy() {
        // Uses the static current instance as the context for deleting camera files.
        ImageManager.deleteCameraFiles(getCurrent());
    }
}
