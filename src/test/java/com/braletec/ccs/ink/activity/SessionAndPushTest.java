package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LauncherUtils;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.env.props.reset.BroadCastedInkEnvProperties;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.standin.BankEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Log out, the session timeout, the config reset broadcast, and tagging a purchase from a push without signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SessionAndPushTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logOutEndsTheSessionOnTheStandInAndGoesBackToTheLogin() throws Exception {
        Activity dashboard = Screens.dashboard();
        String token = ChaseInkApplication.getCurrent().getAuthToken();
        // the log-off's background work runs after the screen has moved on
        List<Runnable> background = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Screens.click(dashboard, R.string.dashboard_log_out);
        assertEquals(LoginActivity.class.getName(), Screens.started(dashboard).getComponent().getClassName());
        assertFalse(ChaseInkApplication.isCustomerLoggedIn());
        // Runs the held tasks on the test thread, in the order they were queued.
        background.forEach(Runnable::run);
        assertNull(BankEndpoints.sessionUser(token));
    }

    @Test
    public void aConfigResetToANoTimeSessionTimesItOutWhenTheScreenComesBack() throws Exception {
        Activity dashboard = Screens.dashboard();
        Properties props = new Properties();
        props.setProperty("session.timeout", "-1");
        app.sendBroadcast(new Intent("com.braletec.ccs.ink.env.props.reset.ENV_RESET")
                .putExtra("BroadCastedInkEnvPropertiex", new BroadCastedInkEnvProperties(props)));
        TestHost.idle(0);
        // Confirms that the broadcast reached the application and replaced the property before the
        // screen comes back.
        assertEquals("-1", ChaseInkApplication.getPropertyValue("session.timeout"));

        // Replays the dashboard being covered and shown again, which is when the timed-out message
        // is expected.
        Screens.back(dashboard);
        assertEquals(app.getString(R.string.session_timed_out), Screens.latestMessage());
        // Accepting the timeout dialog is what starts the login screen checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
        assertEquals(LoginActivity.class.getName(), Screens.started(dashboard).getComponent().getClassName());
        assertFalse(ChaseInkApplication.isCustomerLoggedIn());
    }

    @Test
    public void settingsReopenedOnceTheSessionIsGoneSendTheUserToTheLoginAndClose() {
        // Built directly, without signing in, so no session exists while the settings screen sets
        // up.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), Screens.started(settings.get()).getComponent().getClassName());
        assertTrue(settings.get().isFinishing());
        // The rest of the lifecycle is driven by hand, since open did not register this screen for
        // Screens.back.
        settings.pause().stop().destroy();
    }

    @Test
    public void aPushOpensTheTagScreenWhichTagsThePurchaseAndAddsAReceiptWithoutSigningIn() throws Exception {
        Tag flights = Screens.newTag("Flights", "0001");
        // This test skips logIn, so it clears the file provider's cache itself; the receipt photo
        // later goes through the provider.
        Screens.freshFiles();
        Transaction pushed = new Transaction("A1002", "20210106", "20210106", "Delta Air Lines", 412.6, "Pending", "1");
        // The pushed transaction rides under "key" on the launch intent. next steps past
        // forwarding screens to the tag screen.
        Activity delegator = Screens.open(LauncherUtils.getLaunchIntentForJot(app).putExtra("key", pushed));
        Activity tagging = Screens.next(delegator);
        assertFalse(ChaseInkApplication.isCustomerLoggedIn());
        Screens.row(Screens.list(tagging), flights.getTagName()).findViewById(R.id.checkbox).performClick();
        Screens.tap(tagging, R.id.singleButtonText);
        assertEquals("Your Updates are Successful", Screens.latestMessage());
        assertEquals(List.of(flights.getTagId()), Screens.tagIds(JotServiceFactory.getJotService().getTransactionById("50001", "T1002")));

        Screens.tap(tagging, R.id.enterReceipt);
        // The camera item is picked as if chosen from the receipt's context menu.
        tagging.onContextItemSelected(new RoboMenuItem(R.id.camera));
        Intent camera = Screens.started(tagging);
        // The photo is written before the result is delivered, so the file exists when the screen
        // handles the result.
        Screens.takePhoto(camera);
        shadowOf(tagging).receiveResult(camera, Activity.RESULT_OK, null);
        TestHost.idle(0);
        assertTrue(tagging.findViewById(R.id.processing).isShown());
        assertNotNull(JotServiceFactory.getJotService().getTransactionById("50001", "T1002").getReceiptImageId());
    }
}
