/*
 * Walks the launcher's login flow against the server's accounts. It covers field checks and a
 * wrong password, and an unknown device going through device code entry and push set-up to the
 * dashboard. It also covers an upgrade check that ends the app, and sign-ins as a user with two
 * cards and as a card user. setUp gives each test a fresh device id, so the device code screens
 * appear for the configured user. The private helpers launch the login screen and read the user
 * and password from the server's settings, so the tests hold no credentials of their own.
 */
package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.List;

/** The launcher: the login screen, the device code screens and push set-up, up to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestHost.start();
        app = RuntimeEnvironment.getApplication();
        // A new ANDROID_ID built from nanoTime makes each test run as an unknown device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-" + System.nanoTime());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCallAndAWrongPasswordShowsTheErrorAndStays() {
        Activity login = launch();
        // Counts the server's calls so far. The empty-password tap must add none and the wrong
        // password exactly one: for example 5 before, still 5 after the first tap, and 6 after the
        // second.
        int calls = server.calls().size();
        Screens.type(login, R.id.login_user_id, user());
        Screens.tap(login, R.id.login_button);
        assertEquals(app.getString(R.string.login_empty_fields_message), latestMessage());
        assertEquals(calls, server.calls().size());

        Screens.type(login, R.id.login_password, "not-" + password());
        Screens.tap(login, R.id.login_button);
        assertEquals(app.getString(R.string.login_invalid_message), latestMessage());
        assertEquals(calls + 1, server.calls().size());
        // A refused login leaves the screen open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnknownDeviceGoesThroughTheDeviceCodeAndPushSetUpToTheDashboardAndIsKnownThen() throws Exception {
        Activity login = launch();
        // Ticking save user id here is what shows the user id filled in on the later launch.
        Screens.tap(login, R.id.login_save_user_id);
        Activity sendOrEnter = logIn(login, password());
        assertTrue(sendOrEnter instanceof DeviceCodeNotFoundActivity);

        Screens.tap(sendOrEnter, R.id.send_id);
        ListView contacts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.contacts_list);
        // The contacts setting is a semicolon-separated list with one row per entry, so "a;b" must
        // give two rows.
        assertEquals(server.settings.getProperty("bank.contacts").split(";").length, contacts.getAdapter().getCount());
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        // The contact click's work posts back to the main looper; idling runs it so that the
        // verify screen has been started.
        TestHost.idle(0);
        Activity verify = Screens.next(sendOrEnter);
        String prefix = ChaseInkApplication.getCurrent().getSession().getAuthentication().getPrefix();
        // Enters the code the server reports as sent for this session's prefix, and the password
        // in the second field.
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

        // This second launch keeps the same device id. The saved user id must be shown, and
        // signing in must reach the dashboard with no device code or set-up screens.
        Activity again = launch();
        assertEquals(user(), ((EditText) again.findViewById(R.id.login_user_id)).getText().toString());
        assertDashboard(logIn(again, password()));
    }

    @Test
    public void anUpgradeCheckThatForbidsGoingOnLeavesTheApp() {
        // Both upgrade extras are set: the check is done and going on is not allowed. The login
        // screen must finish at once and start nothing.
        Activity login = Screens.open(new Intent(app, LoginActivity.class)
                .putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true).putExtra("UPGRADE_INFO_UPGRADE_PROCEED", false));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aUserWithTwoCardsChoosesOneOnSignInAndTheDashboardUsesIt() throws Exception {
        // The pair is used with the user at index 0 and the password at index 1.
        String[] twoCards = Screens.otherUser(0);
        Activity select = Screens.logIn(twoCards[0], twoCards[1]);
        assertTrue(select instanceof SelectAccountActivity);
        ListView cards = (ListView) select.findViewById(R.id.account_list);
        assertEquals(2, cards.getAdapter().getCount());
        // Picking one card and going on leads to set-up. The dashboard's transactions list then
        // shows only that card's merchants.
        Screens.tapRow(cards, "Travel Card");
        Screens.tap(select, R.id.btnNext);
        Activity setup = Screens.next(select);
        Screens.tap(setup, R.id.setup_skip);
        Activity dashboard = Screens.next(setup);
        assertTrue(dashboard instanceof HomeDashBoardActivity);
        Screens.click(dashboard, R.string.dashboard_transactions);
        assertEquals(List.of("Amtrak", "Hertz"), Screens.merchants(Screens.tab(Screens.next(dashboard), "All")));
        // the card has no employee cards: its alerts screen lists none
        Screens.click(dashboard, R.string.dashboard_cards);
        Activity notifications = Screens.tab(Screens.next(dashboard), MyCardsActivity.NOTIFICATIONS_TAB);
        assertEquals(0, Screens.list(notifications).getCount());
    }

    @Test
    public void aCardUserSeesTheirCardsFiguresAndRequestsATagThatWaitsForTheOwner() throws Exception {
        String[] cardUser = Screens.otherUser(1);
        // This user's sign-in lands straight on set-up, with no card to choose.
        Activity setup = Screens.logIn(cardUser[0], cardUser[1]);
        Screens.tap(setup, R.id.setup_skip);
        Activity dashboard = Screens.next(setup);
        Screens.click(dashboard, R.string.dashboard_my_account);
        Activity account = Screens.next(dashboard);
        assertEquals("Jordan Lee", text(account, R.id.commonHeaderTitle));
        assertEquals(app.getString(R.string.val5LabelUser), text(account, R.id.val5Label));
        // The third figure is the second less the first: 2,500.00 - 640.25 = 1,859.75.
        assertEquals(List.of("$640.25", "$2,500.00", "$1,859.75"),
                List.of(text(account, R.id.val4Value), text(account, R.id.val5Value), text(account, R.id.val6Value)));

        Screens.click(dashboard, R.string.dashboard_tags);
        Activity allTags = Screens.tab(Screens.next(dashboard), "All");
        shadowOf(allTags).clickMenuItem(R.id.install);
        Activity request = Screens.next(allTags);
        assertTrue(request instanceof RequestNewTagActivity);
        // nanoTime keeps the name unique on the server across runs. A taken name disables the
        // button, as the end of this test shows.
        String name = "A Requested " + System.nanoTime();
        Screens.type(request, R.id.newTagName, name);
        Screens.tap(request, R.id.btnDelete);
        // "0000" is the status the edit screen shows as Pending; a card user's request starts
        // there.
        assertEquals("0000", Screens.tagNamed(name).getTagStatus());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the mail intent checked below; idling lets its posted work
        // run first.
        TestHost.idle(0);
        // the proposal goes out by mail
        assertTrue(Screens.started(request).getStringExtra(Intent.EXTRA_SUBJECT).contains(name));
        // the name is taken now
        Activity again = Screens.open(new Intent(app, RequestNewTagActivity.class).putExtra("currentTab", "All"));
        Screens.type(again, R.id.newTagName, name);
        assertFalse(again.findViewById(R.id.btnDelete).isEnabled());
    }

    /** The launcher of the manifest, past the upgrade check: the login screen. */
    private Activity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's first activity moves on by itself. The next one must be the login
        // screen with its password field shown.
        Activity login = Screens.next(Screens.open(start));
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login_password).isShown());
        return login;
    }

    /**
     * Fills both fields, taps login and returns whichever screen the login started; that screen
     * differs by device and user.
     */
    private Activity logIn(Activity login, String password) {
        Screens.type(login, R.id.login_user_id, user());
        Screens.type(login, R.id.login_password, password);
        Screens.tap(login, R.id.login_button);
        return Screens.next(login);
    }

    /**
     * The dashboard counts as reached only when its scroll view is shown and the my-account button
     * is visible.
     */
    private static void assertDashboard(Activity screen) {
        assertTrue(screen instanceof HomeDashBoardActivity);
        assertTrue(screen.findViewById(R.id.dashboard_svw).isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_account_logged_in_btn).getVisibility());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String user() {
        // The credentials come from the server's settings, so the tests follow whatever user the
        // server is set up with.
        return server.settings.getProperty("bank.user");
    }

    private String password() {
        return server.settings.getProperty("bank.password");
    }
}
