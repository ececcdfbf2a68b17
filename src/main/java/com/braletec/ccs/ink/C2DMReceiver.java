package com.braletec.ccs.ink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.google.android.gcm.RegisterWithGcmTask;
import com.google.android.c2dm.C2DMBaseReceiver;

import unnamed.CdmPushNotifications;

/**
 * Receiver for push notifications from the Google C2DM service
 */
public class C2DMReceiver extends C2DMBaseReceiver {

    /**
     * Registers with the C2DM sender account.
     */
    public C2DMReceiver() {
        // The sender account is fixed here and passed to C2DMBaseReceiver.
        super("sender@mail.example");
    }

    @Override
    public void onRegistered(Context context, String newRegistrationId) {
        // The new registration id goes to the app server before it is logged.
        DeviceRegistrar.registerGcmWithAppServer(context, newRegistrationId);
        Log.i("GCM_REGISTRATION_FROM_SERVER", newRegistrationId);
    }

    @Override
    public void onUnregistered(Context context) {
        // Order: clear the saved account list, forget the kept C2DM registration id, then
        // unregister under whichever push scheme is active.
        GenUtil.removeUserAccountListFromPrefs(Prefs.get(context));

        CdmPushNotifications.clearRegistrationId(context);
        String cdmPushNotificationRegistrationId = PushNotificationMigratorHelper
                .getCdmPushNotificationRegistrationId(context);
        String gcmPushNotificationRegistrationId = PushNotificationMigratorHelper
                .getGcmPushNotificationRegistrationId(context);
        // After migration to GCM only the GCM id is unregistered; otherwise the CDM id is
        // unregistered and GCM registration is started.
        if (PushNotificationMigratorHelper.hasConvertedFromCdmToGcmPushNotifications(context)) {
            DeviceRegistrar.unregisterGcmWithAppServer(context, gcmPushNotificationRegistrationId);
            return;
        }
        DeviceRegistrar.unregisterWithServer(context, cdmPushNotificationRegistrationId);
        registerWithGcmPushNotifications(context);
    }

    public static void registerWithGcmPushNotifications(final Context context) {
        RegisterWithGcmTask.registerWithGcm(context);
    }

    @Override
    public void onError(Context context, String errorId) {
        // errorId is ignored; only a UI-update broadcast is sent.
        context.sendBroadcast(new Intent("com.google.ctp.UPDATE_UI"));

    }

    @Override
    public void onMessage(Context context, Intent intent) {

        // extract the transaction identifier to see if the receipt was
        // already pushed by this msg
        Bundle extras = intent.getExtras();

        // The dedup key is the "authId" extra, or "data.authId" for a CDM message.
        String authId = extras.getString(isCdmMessageTypeMessage(context, intent) ? "data.authId" : "authId");

        boolean isDistinct = true; // does not match anything currently in the list
        String tempList = null;

        // check if authId matches anything in list
        String listFromPrefs = Prefs.get(context).getString("authIdList", null);

        // The list stores authIds joined by ";", newest first, at most ten entries.
        if (listFromPrefs != null) {
            tempList = listFromPrefs;
            String[] txnArray = listFromPrefs.split(";");

            // A null authId leaves the list unchanged and treats the message as new.
            if (txnArray != null && txnArray.length > 0 && authId != null) {
                isDistinct = isNotDuplicate(authId, txnArray);

                if (isDistinct) { // add to list
                    // Example: list "b;c" and authId "a" give "a;b;c".
                    if (txnArray.length < 10) { // up to 10 items, no need to reduce size before prepend
                        tempList = authId + ";" + listFromPrefs;
                    } else { // remove last element and then prepend; keep list to 10 elements
                        // With ten entries the tenth and its leading ";" are dropped before
                        // prepending, e.g. "a;...;j" plus "k" gives "k;a;...;i".
                        tempList = listFromPrefs.replaceAll(";" + txnArray[9], "");
                        tempList = authId + ";" + tempList;
                    }
                }
            }
        } else {
            // On the first message the list is just this authId, or null when the extra is
            // missing.
            tempList = authId; // no list in prefs so far so have list constructed from authId of
                               // current push msg
            isDistinct = true;
        }

        // process the message depending on the action type
        processMessage(context, intent, isDistinct, tempList);
    }

    /**
     * processMessage dispatches the onMessage call by message type.
     */
    public void processMessage(Context context, Intent intent, boolean isDistinct, String tempList) {

        // CDM means none of the three GCM types, so each intent reaches exactly one handler.
        boolean isGcmMessage = isGcmMessageTypeMessage(context, intent);
        boolean isCdmMessage = isCdmMessageTypeMessage(context, intent);
        boolean isGcmDeleteMessage = isGcmMessageTypeGcmDeleteMessage(context, intent);
        boolean isGcmSendError = isGcmMessageTypeGcmSendError(context, intent);

        // Only the GCM and CDM branches save the list or notify; the delete and send-error
        // handlers do nothing.
        if (isGcmMessage) {
            processGcmMessageMessage(context, intent, isDistinct, tempList);
        } else if (isCdmMessage) {
            processCdmMessageMessage(context, intent, isDistinct, tempList);
        } else if (isGcmDeleteMessage) {
            processGcmDeleteMessage(context, intent, isDistinct, tempList);
        } else if (isGcmSendError) {
            processGcmSendErrorMessage(context, intent, isDistinct, tempList);
        }
    }

    public void processGcmMessageMessage(final Context context, Intent intent, boolean isDistinct,
            String tempList) {
        Bundle extras = intent.getExtras();
        // A duplicate leaves the stored list untouched and shows no notification.
        if (extras != null && isDistinct) {

            // save authId list in prefs
            saveAuthIdListInPrefs(context, tempList);

            // extract txn details for launcher intent
            String extraKey = extractRawGcmMessageFromIntent(extras);
            // The notification text is the raw payload; the launch intent carries the Transaction
            // under "key".
            Intent launchIntent = LauncherUtils.getLaunchIntentForJot(context);
            launchIntent.putExtra("key", buildTransactionFromGcmMessage(intent));
            LauncherUtils.generateCustomNotification(context, extraKey, "Tag your purchase with Jot(SM)",
                    launchIntent);
        }
    }

    public void processCdmMessageMessage(final Context context, Intent intent, boolean isDistinct,
            String tempList) {
        Bundle extras = intent.getExtras();
        if (extras != null && isDistinct) {

            // save authId list in prefs
            saveAuthIdListInPrefs(context, tempList);

            // extract txn details for launcher intent
            String extraKey = extractRawCdmMessageFromIntent(extras);
            Intent launchIntent = LauncherUtils.getLaunchIntentForJot(context);
            launchIntent.putExtra("key", buildTransactionFromCdmMessage(intent));
            LauncherUtils.generateCustomNotification(context, extraKey, "Tag your purchase with Jot(SM)",
                    launchIntent);
        }
    }

    public void processGcmDeleteMessage(final Context context, Intent intent, boolean isDistinct,
            String tempList) {
    }

    public void processGcmSendErrorMessage(final Context context, Intent intent, boolean isDistinct,
            String tempList) {
    }

    /**
     * CDM extras carry a "data." prefix; the GCM builder reads the same fields without it.
     */
    private Transaction buildTransactionFromCdmMessage(Intent intent) {
        String authId = intent.getExtras().getString("data.authId");

        JotLog.d("JOT.C2DMReceiver", "authId:" + authId);

        String tDate = intent.getExtras().getString("data.txnDt");

        JotLog.d("JOT.C2DMReceiver", "transactionDate:" + tDate);

        String merchant = intent.getExtras().getString("data.mrchNm");

        JotLog.d("JOT.C2DMReceiver", "merchantName:" + merchant);

        String amt = intent.getExtras().getString("data.amt");
        // Double.parseDouble throws NullPointerException for a missing amount and
        // NumberFormatException for non-numeric text.
        double amount = Double.parseDouble(amt);

        JotLog.d("JOTamount:", String.valueOf(amount));

        // The transaction date fills both txnDate and postDate; status is always "Pending" and
        // type "1".
        return new Transaction(authId, // authId
                tDate, // txnDate
                tDate, // postDate
                merchant, // merchantName
                amount, // amount
                "Pending", // currStatus
                "1" // type
                );
    }

    private Transaction buildTransactionFromGcmMessage(Intent intent) {
        String authId = intent.getExtras().getString("authId");

        JotLog.d("JOT.C2DMReceiver", "authId:" + authId);

        String tDate = intent.getExtras().getString("txnDt");

        JotLog.d("JOT.C2DMReceiver", "transactionDate:" + tDate);

        String merchant = intent.getExtras().getString("mrchNm");

        JotLog.d("JOT.C2DMReceiver", "merchantName:" + merchant);

        String amt = intent.getExtras().getString("amt");
        double amount = Double.parseDouble(amt);

        JotLog.d("JOTamount:", String.valueOf(amount));

        return new Transaction(authId, // authId
                tDate, // txnDate
                tDate, // postDate
                merchant, // merchantName
                amount, // amount
                "Pending", // currStatus
                "1" // type
                );
    }

    /**
     * commit() writes before returning, so the list is stored before the notification is built.
     */
    public void saveAuthIdListInPrefs(Context context, String tempList) {
        // save it to prefs
        Prefs.get(context).edit().putString("authIdList", tempList).commit();
    }

     public String extractRawCdmMessageFromIntent(Bundle extras) {
        String extraKey = extras.getString("data.payload"); // message sent by a push notification
        // Falls back to "data.message" when there is no payload; null when both are missing.
        if (extraKey == null) {
            extraKey = extras.getString("data.message");
        }

        JotLog.d("JOTCdmMessage:", extraKey);
        return extraKey;
    }

     public String extractRawGcmMessageFromIntent(Bundle extras) {
        String extraKey = extras.getString("payload"); // message sent by a push notification
        // Falls back to "message" when there is no payload; null when both are missing.
        if (extraKey == null) {
            extraKey = extras.getString("message");
        }

        JotLog.d("JOTGcmMessage:", extraKey);
        return extraKey;
    }

    /**
     * Returns true if authId matches none of the entries in txnArray.
     */
     public boolean isNotDuplicate(String authId, String[] txnArray) {
        for (int i = 0; i < txnArray.length; i++) {
            // Only authId is trimmed; stored entries are compared as stored, ignoring case. authId
            // must be non-null, which onMessage checks first.
            if (authId.trim().equalsIgnoreCase(txnArray[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCdmMessageTypeMessage(Context context, Intent intent) {
        return !(isGcmMessageTypeMessage(context, intent) ||
                isGcmMessageTypeGcmDeleteMessage(context, intent) || isGcmMessageTypeGcmSendError(
                context, intent));
    }

    public static boolean isGcmMessageTypeMessage(Context context, Intent intent) {
        return "gcm"
                .equals(GCMIntentService.getGCMHelper(context).getMessageType(intent));
    }

    public static boolean isGcmMessageTypeGcmDeleteMessage(Context context, Intent intent) {
        return "deleted_messages"
                .equals(GCMIntentService.getGCMHelper(context).getMessageType(intent));
    }

    public static boolean isGcmMessageTypeGcmSendError(Context context, Intent intent) {
        return "send_error".equals(GCMIntentService.getGCMHelper(context)
                .getMessageType(intent));
    }
}
