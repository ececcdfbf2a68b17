package com.braletec.ccs.ink.jot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.AoAccountDevice;

import java.util.List;

public class PushNotificationMigratorHelper extends GenUtil {
    
    /**
     * Each preference key is calculateUserAccountBaseDeviceId() plus a fixed suffix. Changing a
     * suffix stops flags stored under the old key from being read.
     */
    public static String findHeuristicUniqueCdmDeviceRegistered() {
        return calculateUserAccountBaseDeviceId() + "deviceRegistered";
    }
    
    public static String findHeuristicUniqueGcmDeviceRegistered() {
        return calculateUserAccountBaseDeviceId() + "gcmDeviceRegistered";
    }
    
    public static String findHeuristicUniqueAoGcmDeviceRegistered() {
        return calculateUserAccountBaseDeviceId() + "ao_gcmDeviceRegistered";
    }

    public static final boolean isUsingPushNotifications(Context context) {
        return isUsingCdmPushNotificationsFromPrefs(context) || isUsingGcmPushNotificationsFromPrefs(context);
    }

    /**
     * Same result as !isUsingPushNotifications(context).
     */
    public static final boolean isNotUsingPushNotifications(Context context) {
        boolean usingCdm = isUsingCdmPushNotificationsFromPrefs(context);
        boolean usingGcm = isUsingGcmPushNotificationsFromPrefs(context);
        return (!usingCdm) && (!usingGcm);
    }
    
    /**
     * Retrieves the preference from the shared preferences file
     * 
     * @param context
     *            the calling context
     * @return true if the user wants to use the C2DM push notifications.
     */
    public static boolean isUsingCdmPushNotificationsFromPrefs(Context context) {
        // Matches "yes" in any case. A missing key reads as "" and counts as off.
        return Prefs.get(context).getString(findHeuristicUniqueCdmDeviceRegistered(), "")
                .equalsIgnoreCase("yes");
    }

    /**
     * Retrieves the preference from the shared preferences file
     * 
     * @param context
     *            the calling context
     * @return true if the user wants to use the GCM push notifications.
     */
    public static boolean isUsingGcmPushNotificationsFromPrefs(Context context) {
        return Prefs.get(context).getString(findHeuristicUniqueGcmDeviceRegistered(), "")
                .equalsIgnoreCase("yes");
    }

    /**
     * Retrieves the preference regarding AO push notifications from the shared preferences file.
     *
     * @param context
     *            the calling context
     * @return true if the user wants to use the AO GCM push notifications.
     */
    public static boolean isAoUsingPushNotificationsFromPrefs(Context context) {
        return Prefs.get(context).getString(findHeuristicUniqueAoGcmDeviceRegistered(), "")
                .equalsIgnoreCase("yes");
    }


    public static boolean checkIfUsingCdmPushNotificationsFromServer(Context context) {
        // Checks if this device has been registered for CDM previously
        return Prefs.get(context).getString(findHeuristicUniqueCdmDeviceRegistered(), "")
                .equalsIgnoreCase("yes");
    }

    public static boolean hasConvertedFromCdmToGcmPushNotifications(Context context) {
        // Checks if this device has been converted previously
        return Prefs.get(context).getBoolean(findAndroidDeviceId(context) + "_converted.from.cdm.to.gcm", false);
    }

    public static void saveConvertedFromCdmToGcmPushNotifications(Context context, boolean value) {
        SharedPreferences preferences = Prefs.get(context);
        String tag = findAndroidDeviceId(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The key must stay in step with hasConvertedFromCdmToGcmPushNotifications.
        editor.putBoolean(tag + "_converted.from.cdm.to.gcm", value);
        // commit writes synchronously and its boolean result is ignored.
        editor.commit();
    }
        
    public static boolean isUsingCdmPushNotificationsFromServer(Context context) {
        // Checks with the orchestration service if this account has C2DM in the DB
        List<AccountDevice> deviceSet = null;
        try {
            deviceSet = getDevicesSetForCdmPns();
        } catch (JotServiceException e) {
            // On a service error deviceSet stays null, so the method reports false, the same as no
            // device found.
            JotLog.d("JotServiceException", e.getMessage());
        }

        // Analyze old cdm device
        AccountDevice deviceOldCdm = fetchOwnDevice(deviceSet, context);

        // found the device?
        return deviceOldCdm != null;
    }
    
    /**
     * Returns the first device whose id equals this Android device id, or null when the list is
     * null, empty or has no match.
     */
    private static AccountDevice fetchOwnDevice(List<AccountDevice> deviceSet, Context context) {
        AccountDevice foundDevice = null;
        if (deviceSet != null) {
            // pick the device whose id matches this Android device's id
            String tDeviceID = findAndroidDeviceId(context);
            for (AccountDevice device : deviceSet) {
                foundDevice = device;
                if (foundDevice.getDeviceId().equals(tDeviceID)) {
                    return foundDevice;
                }
            }
            // Reset so that the last device tried is not returned when nothing matched.
            foundDevice = null;
        }
        return foundDevice;
    }
    
    public static boolean hasSavedCdmRegistrationId(Context context) {
        // Checks in the prefs if this account has C2DM registered
        String tag = findHeuristicUniqueCdmDeviceRegistered();
        SharedPreferences preferences = Prefs.get(context);
        String memoryPersistance = preferences.getString(tag, "");
        // Unlike isUsingCdmPushNotificationsFromPrefs, this match is case-sensitive, so "YES"
        // counts there but not here.
        return memoryPersistance != null && memoryPersistance.equals("yes");
    }

    public static boolean hasSavedGcmRegistrationId(Context context) {
        // Checks in the prefs if this account has GCM registered
        String tag = findHeuristicUniqueGcmDeviceRegistered();
        SharedPreferences preferences = Prefs.get(context);
        String memoryPersistance = preferences.getString(tag, "");
        // Case-sensitive, unlike isUsingGcmPushNotificationsFromPrefs.
        return memoryPersistance != null && memoryPersistance.equals("yes");
    }

    public static void notifyMiddlewareDeviceRemovalFromCdmPushNotification(String registrationID) throws JotServiceException {
        AccountDevice accountDevice = GenUtil.buildAccountDeviceInfo(registrationID, "2"); // 2 means CDM
        JotServiceFactory.getJotService().removeDevice(accountDevice);
    }

    public static void notifyMiddlewareDeviceRemovalFromGcmPushNotification(String registrationID) throws JotServiceException {
        AccountDevice accountDevice = GenUtil.buildAccountDeviceInfoFlavoredForGcm(registrationID, "3"); // 3 means GCM
        JotServiceFactory.getJotService().removeDevice(accountDevice);
    }

    public static final void notifyMiddlewareDeviceRemovalFromCdmPushNotificationXX(String registrationID) {
    }

    @Deprecated
    public static void notifyMiddlewareDeviceAdditionToCdmPushNotification(String registrationID) throws JotServiceException {
        AccountDevice accountDevice = GenUtil.buildAccountDeviceInfo(registrationID, "2"); // 2 means CDM
        JotServiceFactory.getJotService().addDevice(accountDevice);
    }

    public static void notifyMiddlewareDeviceAdditionToGcmPushNotification(String registrationID) throws JotServiceException {
        AccountDevice accountDevice = GenUtil.buildAccountDeviceInfoFlavoredForGcm(registrationID, "3"); // 3 means GCM
        JotServiceFactory.getJotService().addDevice(accountDevice);
    }

    public static void notifyMiddlewareDeviceUpdateToGcmPushNotification(String registrationID, boolean notify) throws JotServiceException {
        AoAccountDevice accountDevice = GenUtil.buildAoAccountDeviceInfoFlavoredForGcm(registrationID, "3", notify); // 3 means GCM
        JotServiceFactory.getJotService().updateDevice(accountDevice);
    }

    public static void turnOnAoPushNotificationSettings(Context context) {
        // Save in prefs that this account has AO GCM registered
        String tag = PushNotificationMigratorHelper.findHeuristicUniqueAoGcmDeviceRegistered();
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag, "yes");
        editor.commit();
    }

    public static List<AccountDevice> getDevicesSetForCdmPns() throws JotServiceException {
        AccountDevice accountDevice = GenUtil.buildAccountDeviceInfo("", "3"); // 3 means GCM
        return JotServiceFactory.getJotService().getDevicesSetForCdmPns(accountDevice);
    }

    @Deprecated
    public static void turnOnCdmPushNotificationSettings(Context context) {
        // Save in prefs that this account has CDM registered
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(findHeuristicUniqueCdmDeviceRegistered(), "yes"); 
        editor.commit();
    }

    public static void turnOnGcmPushNotificationSettings(Context context) {
        // Save in prefs that this account has GCM registered
        String tag = PushNotificationMigratorHelper.findHeuristicUniqueGcmDeviceRegistered();
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag, "yes");
        editor.commit();
    }

    /**
     * Turns off CDM and GCM only. The AO flag is left as it is.
     */
    public static void turnOffPushNotificationSettings(Context context) {
        turnOffCdmPushNotificationSettings(context);
        turnOffGcmPushNotificationSettings(context);
    }

    public static void turnOffCdmPushNotificationSettings(Context context) {
        // mark CDM as not registered in the prefs
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(findHeuristicUniqueCdmDeviceRegistered(), "no"); 
        // we also record the time of the last registration change
        editor.putLong("last_registration_change", System.currentTimeMillis());
        editor.commit();
    }

    public static void turnOffGcmPushNotificationSettings(Context context) {
        // mark GCM as not registered in the prefs
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(findHeuristicUniqueGcmDeviceRegistered(), "no");
        // we also record the time of the last registration change
        editor.putLong("last_registration_change", System.currentTimeMillis());
        editor.commit();
    }

    public static void turnOffAoPushNotificationSettings(Context context) {
        // mark AO GCM as not registered in the prefs
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(findHeuristicUniqueAoGcmDeviceRegistered(), "no");
        editor.commit();
    }

    public static void saveGcmPushNotificationRegistrationId(Context context, String registrationID) {
        // Save the received GCM registration id
        SharedPreferences preferences = Prefs.get(context);
        // 2 Kinds of save 1) the old CDM way and 2) the new GCM way
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys hold the same id. getGcmPushNotificationRegistrationId reads only
        // gcm_registration_id.
        editor.putString("deviceRegistrationID", registrationID); // for backward compatibility
        editor.putString("gcm_registration_id", registrationID);
        editor.commit();
    }

    public static void clearGcmPushNotificationRegistrationId(Context context) {
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        // 2 Kinds of delete 1) the old CDM way and 2) the new GCM way
        editor.putString("deviceRegistrationID", "");
        editor.putString("gcm_registration_id", "");
        editor.commit();
    }

    public static final String getGcmPushNotificationRegistrationId(Context context) {
        // Get the correct Registration ID for the given application
        // The deprecated "deviceRegistrationID" and the new "gcm_registration_id"
        return Prefs.get(context).getString("gcm_registration_id", "");
    }

    public static void saveCdmPushNotificationRegistrationId(Context context, String registrationID) {
        // Save The received registration id from the google c2dm servers
        SharedPreferences preferences = Prefs.get(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dm_registration", registrationID);
        editor.commit();
    }

    public static final String getCdmPushNotificationRegistrationId(Context context) {
        // Get the correct Registration ID for the given application
        return Prefs.get(context).getString("dm_registration", "");
    }

    /**
     * Returns the last time the registration has changed
     */
    public static long getLastRegistrationChange(Context context) {
        // Reads the "com.google.android.c2dm" preferences file, not the one behind
        // Prefs.get(context).
        SharedPreferences prefs = context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE);

        return prefs.getLong("last_registration_change", 0);
    }

    static long getBackoff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE);
        // Defaults to 30000 when no backoff has been stored.
        return prefs.getLong("backoff", 30000);
    }

    static void setBackoff(Context context, long backoff) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.google.android.c2dm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("backoff", backoff);
        editor.commit();
    }

}
