package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.SetupActivity;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.standin.BankEndpoints;
import com.braletec.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The launcher (issue 7): the login screen, the device code screens and push set-up, up to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestHost.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-" + System.nanoTime());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCallAndAWrongPasswordShowsTheErrorAndStays() {
        Activity login = launch();
        int calls = server.calls().size();
        Screens.type(login, R.id.login_user_id, user());
        Screens.tap(login, R.id.login_button);
        assertEquals(app.getString(R.string.login_empty_fields_message), latestMessage());
        assertEquals(calls, server.calls().size());

        Screens.type(login, R.id.login_password, "not-" + password());
        Screens.tap(login, R.id.login_button);
        assertEquals(app.getString(R.string.login_invalid_message), latestMessage());
        assertEquals(calls + 1, server.calls().size());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnknownDeviceGoesThroughTheDeviceCodeAndPushSetUpToTheDashboardAndIsKnownThen() throws Exception {
        Activity login = launch();
        Screens.tap(login, R.id.login_save_user_id);
        Activity sendOrEnter = logIn(login, password());
        assertTrue(sendOrEnter instanceof DeviceCodeNotFoundActivity);

        Screens.tap(sendOrEnter, R.id.send_id);
        ListView contacts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_list);
        assertEquals(server.settings.getProperty("bank.contacts").split(";").length, contacts.getAdapter().getCount());
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        TestHost.idle(0);
        Activity verify = Screens.next(sendOrEnter);
        String prefix = ChaseInkApplication.getCurrent().getSession().getAuthentication().getPrefix();
        Screens.type(verify, R.id.sprout_verify_dc_id, BankEndpoints.codeSent(prefix));
        Screens.type(verify, R.id.sprout_verify_dc, password());
        Screens.tap(verify, R.id.sprout_submit);

        Activity setup = Screens.next(verify);
        assertTrue(setup instanceof SetupActivity);
        Screens.tap(setup, R.id.setup_enable);
        assertDashboard(Screens.next(setup));
        // the stand-in holds the device: it refuses to update a device it never added
        PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification(
                PushNotificationMigratorHelper.getGcmPushNotificationRegistrationId(app), true);

        Activity again = launch();
        assertEquals(user(), ((EditText) again.findViewById(R.id.login_user_id)).getText().toString());
        assertDashboard(logIn(again, password()));
    }

    @Test
    public void anUpgradeCheckThatForbidsGoingOnLeavesTheApp() {
        Activity login = Screens.open(new Intent(app, LoginActivity.class)
                .putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true).putExtra("UPGRADE_INFO_UPGRADE_PROCEED", false));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The launcher of the manifest, past the upgrade check: the login screen. */
    private Activity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Screens.next(Screens.open(start));
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login_password).isShown());
        return login;
    }

    private Activity logIn(Activity login, String password) {
        Screens.type(login, R.id.login_user_id, user());
        Screens.type(login, R.id.login_password, password);
        Screens.tap(login, R.id.login_button);
        return Screens.next(login);
    }

    private static void assertDashboard(Activity screen) {
        assertTrue(screen instanceof HomeDashBoardActivity);
        assertTrue(screen.findViewById(R.id.dashboard_svw).isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_account_logged_in_btn).getVisibility());
    }

    private String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String user() {
        return server.settings.getProperty("bank.user");
    }

    private String password() {
        return server.settings.getProperty("bank.password");
    }
}
