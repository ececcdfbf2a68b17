/*
 * Follows one push message from broadcast to the screen it opens. A receive broadcast carrying a
 * transaction's extras is sent, and the service the receiver starts is run by hand. The single
 * posted notification is then checked for its title and its tap intent. That tap intent starts the
 * delegator activity, whose next started activity must be the tag screen holding the pushed
 * transaction. Each step needs the one before it, so the looper idle and the service run must come
 * before the notification manager is read.
 */
package com.braletec.ccs.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.braletec.ccs.ink.activity.NotificationIntentDelegatorActivity;
import com.braletec.ccs.ink.activity.TagActivity;
import com.braletec.ccs.ink.jot.vo.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

    @Test
    public void aPushEndsInANotificationThatOpensTheTagScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.braletec.ccs.ink")
                .putExtra("authId", "A1008").putExtra("txnDt", "20210122").putExtra("mrchNm", "Home Depot")
                .putExtra("amt", "158.92").putExtra("payload", "Home Depot $158.92"));
        // Broadcasts are delivered on the main looper. Without idling, the receiver has not run
        // and no service has been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services rather than running them, so the intent the
        // receiver started is handed to an IntentService controller and handled on this thread.
        Robolectric.buildIntentService(C2DMReceiver.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Home Depot $158.92", shadowOf(posted.get(0)).getContentTitle());
        // The content intent's saved intent is the one a tap would send, so it can start the
        // delegator without a real tap.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationIntentDelegatorActivity.class.getName(), tap.getComponent().getClassName());

        NotificationIntentDelegatorActivity delegator =
                Robolectric.buildActivity(NotificationIntentDelegatorActivity.class, tap).create().get();
        Intent tagScreen = shadowOf(delegator).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), tagScreen.getComponent().getClassName());
        assertTrue(tagScreen.getBooleanExtra("fromPushNotification", false));
        Transaction pushed = (Transaction) tagScreen.getSerializableExtra("key");
        assertEquals("A1008", pushed.getAuthId());
        // The amount extra arrives as the text "158.92" and must come back as the double 158.92; a
        // delta of 0 demands an exact match.
        assertEquals(158.92, pushed.getAmount(), 0);
    }
}
