package com.braletec.ccs.ink.jot.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.activity.LoginActivity;
import com.braletec.ccs.ink.crypt.EncryptionHelper;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;
import com.braletec.ccs.ink.upgrade.action.ForceUpgradeDialogListener;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.IProfile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import unnamed.BugSenseStarter;

/**
 * It implements GenConst so the constants can be used unqualified.
 */
public class GenUtil implements GenConst {

    /**
     * The stored default is Integer.MIN_VALUE, so an install that never registered always counts
     * as changed. The package lookup throws a RuntimeException if the package cannot be found.
     */
    public static final boolean hasAppVersionChanged(Context context) {
        return getRegisteredAppVersionCode(context) != getPackageInfoAppVersion(context);
    }

    /**
     * Checks to see if this profile has business customers.
     * 
     * @param profile
     *            the Profile the user is viewing
     * @return whether the profile has business customers
     */
    public static boolean hasBusinessCustomers(IProfile profile) {
        return profile.getBusinessCustomers() != null;
    }


    /**
     * If the package is not found, the result has version 0.0, empty strings and a null
     * ApplicationInfo.
     */
    public static AppVersionInfo findAppVersionInfo() {
        double version = 0.0;
        Context con = ChaseInkApplication.getCurrent().getBaseContext();
        PackageInfo pInfo = null;
        String pkgVers = "";
        String packageLabel = "";
        ApplicationInfo appInfo = null;

        try {
            pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            // A versionCode of 31 becomes "31".
            pkgVers = pInfo.versionCode + "";
            packageLabel = pInfo.packageName;
            appInfo = pInfo.applicationInfo;

            // versionName must parse as a double, as "3.1" gives 3.1. Only NameNotFoundException
            // is caught, so a NumberFormatException leaves this method.
            version = Double.parseDouble(pInfo.versionName);

        } catch (NameNotFoundException e) {
            JotLog.d("NameNotFoundException", e.getMessage());
        }

        return new AppVersionInfo(version, pkgVers, packageLabel, "Android", appInfo);
    }

    public static void setRegisteredAppVersionInfo(Context context) {
        PackageInfo packageInfo;
        String versionName = "";
        // On a failed lookup, Integer.MIN_VALUE and "" are stored, the same as "never registered".
        int versionCode = Integer.MIN_VALUE;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            JotLog.d("NameNotFoundException", e.getMessage());
        }

        Editor editor = Prefs.get(context).edit();
        editor.putInt(PROPERTY_APP_VERSION_CODE, versionCode);
        editor.putString(PROPERTY_APP_VERSION_NAME, versionName);
        // commit writes synchronously, so readers see the new code as soon as this returns.
        editor.commit();
    }

    public static final int getRegisteredAppVersionCode(Context context) {
        int appVersion = Prefs.get(context).getInt(PROPERTY_APP_VERSION_CODE, Integer.MIN_VALUE);
        return appVersion;
    }

    public static final boolean checkForcedUpgradeEnforced(Context context) {
        // Boolean.valueOf is true only for "true" in any case. A missing property gives false.
        return Boolean.valueOf(ChaseInkApplication.getPropertyValue(CHECK_FORCED_UPGRADE_PROP));
    }

    public static final String getForcedUpgradeMessage() {
        return ChaseInkApplication.getPropertyValue(FORCED_UPGRADE_MESSAGE_PROP);
    }

    public static final int getPackageInfoAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Find the android_id of the device, if it does not exist, then return an
     * empty String
     * 
     * @param context
     * @return the android_id or an empty String
     */
    public static final String findAndroidDeviceId(Context context) {
        String deviceId = findAndroidId(context);
        // 'guard' clause
        if (deviceId == null) {
            deviceId = EMPTY;
        }
        return deviceId;
    }

    public static final String findAndroidId() {
        return findAndroidId(ChaseInkApplication.getCurrent().getApplicationContext());
    }

    public static final String findAndroidIdFlavoredForGcm() {
        // The suffix keeps the GCM device id apart from the plain one, as "abc" becomes "abc_gcm".
        // A null android id gives "null_gcm".
        return findAndroidId(ChaseInkApplication.getCurrent().getApplicationContext()) + "_gcm";
    }

    public static final String findAndroidId(Context context) {
        return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
    }

    /**
     * Reads the hidden "ril.serialnumber" system property through reflection.
     * 
     * @param context
     * @return the serial number, or an empty String when it cannot be read
     */
    public static final String findSerialId(Context context) {
        String rawSim = "";
        try {
            // SystemProperties is reached by reflection. Any failure, including a missing class or
            // method, leaves the empty String.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            rawSim = (String) (get.invoke(systemPropertiesClass, "ril.serialnumber"));
        } catch (final Exception ignored) {
            // the property is not available, keep the empty String
        }

        return rawSim;
    }

    public static final String findImeiId(Context context) {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // the device id is read but not handed out; an empty String is always returned
        deviceId = telephonyManager.getDeviceId();
        deviceId = "";

        return deviceId;
    }

    /**
     * Builds a device id from the hash codes of the user login id and the logged in account id, separated by an
     * underscore.
     * 
     * @return the combined id, or an empty String when there is no current application
     */
    public static String calculateUserAccountBaseDeviceId() {
        String deviceId = "";
        if (ChaseInkApplication.getCurrent() != null) {
            String userLoginId = ChaseInkApplication.getCurrent().getUserLoginId();
            userLoginId = (userLoginId == null) ? "" : userLoginId;
            String accountId = findLoggedinAccountId();
            // With no login id and no logged in account this gives "0_0". Either hash may be
            // negative, as in "-1234_0".
            deviceId = userLoginId.hashCode() + "_" + accountId.hashCode();
        }
        return deviceId;
    }

    /**
     * Helper method for building the {@link AccountDevice} of the logged in account and this device.
     * 
     * @param deviceRegistrationId
     * @param deviceType
     * @return the account device
     */
    public static final AccountDevice buildAccountDeviceInfo(String deviceRegistrationId, String deviceType) {
        // Unlike findAndroidDeviceId, this id is not replaced when null.
        String deviceId = findAndroidId();
        String accountId = findLoggedinAccountId();

        return new AccountDevice(accountId, deviceId, deviceRegistrationId, deviceType);
    }

    /**
     * Same as above, but flavored for using Google Cloud Messaging.
     * 
     * @param deviceRegistrationId
     * @param deviceType
     * @return the account device
     */
    public static final AccountDevice buildAccountDeviceInfoFlavoredForGcm(String deviceRegistrationId,
            String deviceType) {
        String deviceId = findAndroidIdFlavoredForGcm();
        String accountId = findLoggedinAccountId();
        return new AccountDevice(accountId, deviceId, deviceRegistrationId, deviceType);
    }

    public static final AoAccountDevice buildAoAccountDeviceInfoFlavoredForGcm(String deviceRegistrationId,
            String deviceType, boolean resend) {
        String deviceId = findAndroidIdFlavoredForGcm();
        String accountId = findLoggedinAccountId();
        // resend is sent as the text "true" or "false".
        return new AoAccountDevice(accountId, deviceId, deviceRegistrationId, deviceType, Boolean.toString(resend));
    }

    /**
     * Yields the id of the logged in account, or an empty String when no account is logged in.
     * 
     * @return the account id
     */
    public static String findLoggedinAccountId() {
        String accountId = "";
        // The application must already exist here, or this throws a NullPointerException.
        IAccount account = ChaseInkApplication.getCurrent().getLoggedInAccount();
        if (account != null) {
            accountId = account.getId();
        }
        return accountId;
    }

    public static final void logHeuristicUniqueDeviceId() {
        JotLog.d("JOT.NotificationsActivity", "cdmDeviceRegistrationID=" + PushNotificationMigratorHelper.findHeuristicUniqueCdmDeviceRegistered());
        JotLog.d("JOT.NotificationsActivity", "gcmDeviceRegistrationID=" + PushNotificationMigratorHelper.findHeuristicUniqueGcmDeviceRegistered());
    }

    public static final void initAndStartBugSenseSession(Context context) {
        BugSenseStarter.initAndStartSession(context,
                ChaseInkApplication.getPropertyValue(BUGSENSE_API_KEY));
    }

    public static boolean isUsingProxiesForGcm(Context context) {
        return Boolean.valueOf(ChaseInkApplication.getPropertyValue("gcm.pns.use.proxies"));
    }

    public static final String findGcmSenderId() {
        return ChaseInkApplication.getPropertyValue(GCM_SENDER_ID_PROP);
    }

    /*
     * Removes the "loginId=last four digits of the account mask" entry of the logged in account from the encrypted
     * user account list.
     */
    public static void removeUserAccountListFromPrefs(SharedPreferences preferences) {
        try {
            // This builds "loginId=last four", so login "user1" with mask "XXXX1234" gives
            // "user1=1234". A mask under four characters or no logged in account throws. The catch
            // below logs it and the preference is left unchanged.
            String mask = ChaseInkApplication.getCurrent().getUserLoginId();
            mask += "=" + ChaseInkApplication.getCurrent().getLoggedInAccount().getMask()
                    .substring(ChaseInkApplication.getCurrent().getLoggedInAccount().getMask().length() - 4);
            String maskList = EncryptionHelper.decrypt(preferences.getString("userAcctList", ""));
            // The entry is removed with its ";" first so the separator goes too. The bare form is
            // then removed for a last entry. For example, "a=1111;user1=1234;b=2222" becomes
            // "a=1111;b=2222".
            maskList = maskList.replace(mask + ";", "");
            maskList = maskList.replace(mask, "");
            // The whole remaining list is stored lowercased and re-encrypted.
            preferences.edit().putString("userAcctList", EncryptionHelper.encrypt(maskList.toLowerCase())).commit();
        } catch (Exception e) {
            Log.e(ENCRYPTION_ERROR_TAG, e.getMessage(), e);
        }
    }

    /**
     * Sets the configured http and https proxies as system properties when proxies are enabled for GCM.
     * 
     * @param context
     */
    public static void useProxiesWhenNecessary(Context context) {
        if (isUsingProxiesForGcm(context)) {
            String httpHostProxy = ChaseInkApplication.getPropertyValue("gcm.pns.http.proxy.host");
            String httpPortProxy = ChaseInkApplication.getPropertyValue("gcm.pns.http.proxy.port");
            // System.setProperty throws on a null value, so all four proxy properties must be
            // configured whenever proxies are on.
            System.setProperty("http.proxyHost", httpHostProxy);
            System.setProperty("http.proxyPort", httpPortProxy);
            String httpsHostProxy = ChaseInkApplication.getPropertyValue("gcm.pns.https.proxy.host");
            String httpsPortProxy = ChaseInkApplication.getPropertyValue("gcm.pns.https.proxy.port");
            System.setProperty("https.proxyHost", httpsHostProxy);
            System.setProperty("https.proxyPort", httpsPortProxy);
        }
    }

    /**
     * Clears the http and https proxy system properties when proxies are enabled for GCM.
     * 
     * @param context
     */
    public static void avoidUseOfProxies(Context context) {
        if (isUsingProxiesForGcm(context)) {
            // This does something only when proxies are on, matching useProxiesWhenNecessary.
            System.setProperty("http.proxyHost", "");
            System.setProperty("http.proxyPort", "");
            System.setProperty("https.proxyHost", "");
            System.setProperty("https.proxyPort", "");
        }
    }

    public static void backToLoginFromForceUpgradeCheck(boolean canProceed, int flowCode,
            ForceUpgradeDialogListener listener, Context context) {
        // The listener is updated before the activity starts, so it already holds the outcome.
        listener.setCanProceed(canProceed);
        listener.setFlowCode(flowCode);

        Intent intent = new Intent(ChaseInkApplication.getCurrent(), LoginActivity.class);
        intent.putExtra(UPGRADE_INFO_UPGRADE_STRATEGY, flowCode);
        intent.putExtra(UPGRADE_INFO_UPGRADE_PROCEED, canProceed);
        // This marks the upgrade check as done for the receiving activity.
        intent.putExtra(HAS_CHECKED_FOR_FORCE_UPGRADE, true);

        context.startActivity(intent);
    }

    public static Properties reloadApplicationConfig(Context context) {
        Properties properties = new Properties();
        try {

            final AssetManager assetManager = context.getAssets();

            InputStream inputStream = assetManager.open("application_config.properties");
            properties.load(inputStream);

            // URL settings are loaded second, so putAll lets them override application_config keys
            // with the same name.
            inputStream = assetManager.open("url_config.properties");
            Properties urlProperties = new Properties();
            urlProperties.load(inputStream);

            properties.putAll(urlProperties);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The installed versionName overrides any "appVersion" from the files.
            properties.setProperty("appVersion", versionName);
            setRegisteredAppVersionInfo(context);

        } catch (IOException e) {
            // Any failure returns whatever loaded so far. If url_config is missing, only
            // application_config is returned and the version is not registered.
            JotLog.d("IOException", e.getMessage());
        } catch (Exception e) {
            JotLog.d("Exception", e.getMessage());
        }

        return properties;

    }

    /**
     * this is the same as the reloadApplicationConfig() but adds an additional properties argument so that we can add
     * custom properties depending on the activity / fragment that will call it
     * 
     * @param context
     * @param customProperties
     * @return Properties with default properties loaded from the assets and the custom
     *         properties added from the method argument
     */
    public static Properties reloadApplicationConfig(Context context, Properties customProperties) {
        Properties properties = reloadApplicationConfig(context);
        // Custom properties override every loaded key, including "appVersion".
        properties.putAll(customProperties);
        return properties;
    }

    public static void saveLastSetupScreenId(int lastSetupScreenId, Context context) {
        Editor editor = Prefs.get(context).edit();
        editor.putInt(SETUP_LAST_SAVED_SCREEN_ID, lastSetupScreenId);
        editor.commit();
    }

    public static boolean isDeviceRegisteredBefore(Context context) {
        boolean deviceRegisteredBefore = false;
        boolean isUsingCdm = PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromPrefs(context);
        boolean isUsingGcm = PushNotificationMigratorHelper.isUsingGcmPushNotificationsFromPrefs(context);

        // A registration with either push service counts.
        if (isUsingGcm || isUsingCdm) {
            deviceRegisteredBefore = true;
        }

        return deviceRegisteredBefore;
    }

    public static void saveWentThroughDeviceSetupOnce(Context context) {
        Editor editor = Prefs.get(context).edit();
        editor.putBoolean(WENT_THROUGH_DEVICE_SETUP_ONCE, true);
        editor.commit();
    }

    public static boolean wentThroughSetupOnce(Context context) {
        // This is false until saveWentThroughDeviceSetupOnce has run.
        return Prefs.get(context).getBoolean(WENT_THROUGH_DEVICE_SETUP_ONCE, false);
    }
}
