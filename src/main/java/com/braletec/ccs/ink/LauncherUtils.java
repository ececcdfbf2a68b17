/*
 * Builds the intent and posts the notification that take a pushed purchase into the app. Callers
 * get the intent from getLaunchIntentForJot, add their data, and pass it to
 * generateCustomNotification, which wraps it in a PendingIntent for the notification's tap.
 */
package com.braletec.ccs.ink;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.braletec.ccs.ink.activity.NotificationIntentDelegatorActivity;

/**
 * Opens Jot from a push: the status-bar notification whose tap starts
 * NotificationIntentDelegatorActivity with the pushed transaction.
 */
public class LauncherUtils {

    private static final String CHANNEL_ID = "jot_purchases";

    /**
     * The intent a notification tap starts; the caller adds the transaction under "key".
     */
    public static Intent getLaunchIntentForJot(Context context) {
        Intent intent = new Intent(context, NotificationIntentDelegatorActivity.class);
        // NEW_TASK lets the intent start from a context that is not an activity, such as a push
        // receiver; CLEAR_TOP closes screens above an existing delegator instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Posts a notification with the message as its title and the detail line below it. Each
     * notification gets its own id, so every pushed purchase keeps its own transaction.
     */
    public static void generateCustomNotification(Context context, String message, String detail,
            Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The millisecond clock, cut to int, is both the notification id and the PendingIntent
        // request code; two posts in the same millisecond share an id, and the second replaces the
        // first.
        int notificationId = (int) System.currentTimeMillis();
        // Distinct request codes keep the PendingIntents apart, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of another notification's intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        // Channels exist from API 26; creating the same channel id again on later posts keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Purchases", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setTicker(message)
                .setContentTitle(message)
                .setContentText(detail)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }
}
