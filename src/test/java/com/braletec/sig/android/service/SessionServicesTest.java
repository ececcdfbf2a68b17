/*
 * Robolectric tests of sign-in and the session. These tests build LoginService,
 * OneTimePasswordService, ProfileService, AccountDetailService, SessionKeepAliveService and
 * LogOutService directly rather than through the registry. The login helper stores the
 * authentication in the application's session, and later steps read the prefix, profile and
 * accounts from there. A new device must sign in twice: first with the password, then with the
 * code sent to a chosen contact. A static session-management task may be installed by a test and
 * is always cleared after it.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.android.mobilecorelib.util.BaseApplication;
import com.braletec.android.mobilecorelib.util.ISessionManagementTask;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Authentication;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.domain.Item;
import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.domain.Session;
import com.braletec.standin.BankEndpoints;
import com.braletec.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Sign-in, device code, profile, account detail, keep-alive and log-off through the library's services against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionServicesTest {

    private ChaseInkApplication app;
    private String user;
    private String password;
    /**
     * Counts restartTimeoutCounter calls from the task installed in the keep-alive test, and is
     * set back to 0 after log-out.
     */
    private int timerRestarts;

    @Before
    public void setUp() {
        StandInServer server = TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        // The user and password come from the server's settings, so the tests match whatever
        // account it serves.
        user = server.settings.getProperty("bank.user");
        password = server.settings.getProperty("bank.password");
    }

    @After
    public void tearDown() {
        // The session-management task is static on BaseApplication. It is cleared so a counting
        // task cannot outlive its test.
        BaseApplication.setSessionManagementTask(null);
    }

    /** LoginActivity's call (otp null), or DeviceCodeLoginActivity's (the code and the session's prefix). */
    private Authentication login(String password, String code) {
        // With a code, the prefix comes from the authentication the previous login stored in the
        // session. A code login therefore needs a password login before it.
        String prefix = code == null ? null : app.getSession().getAuthentication().getPrefix();
        GenericResponse response = new LoginService(app, app, new ProfileService(app, app)).login(user, password, code, prefix, null);
        assertFalse(response.hasErrors());
        // The helper returns the Authentication that the login left in the session, not the
        // response, so callers read status and token from it.
        return app.getSession().getAuthentication();
    }

    /** The device-code sign-in of a new device, as the app's screens join it. */
    private void signInOnNewDevice() throws Exception {
        // The first password login on this device asks for a device code instead of succeeding.
        assertTrue(login(password, null).isDeviceCodeRequired());
        Session session = app.getSession();
        List<OneTimePasswordContact> contacts = new OneTimePasswordService(app, app).getContacts(session).getContacts();
        assertEquals("o***@inksupply.example", contacts.get(0).getMask());
        // Contacts come back masked, email first and phone second. The phone contact's method and
        // id are used to request the code.
        assertEquals("***-***-0142", contacts.get(1).getMask());
        assertFalse(new OneTimePasswordService(app, app).requestActivationCode(session, contacts.get(1).getMethod(), contacts.get(1).getId()).hasErrors());
        // BankEndpoints.codeSent gives the code the server issued for this session's prefix.
        // Logging in with that code completes the sign-in.
        assertTrue(login(password, BankEndpoints.codeSent(session.getAuthentication().getPrefix())).isSuccess());
    }

    @Test
    public void newDeviceNeedsTheSentCodeThenThePasswordAloneSignsIn() throws Exception {
        signInOnNewDevice();
        assertNotNull(app.getAuthDeviceId());
        assertTrue(ChaseInkApplication.isCustomerLoggedIn());

        // Once the device is registered, the password alone succeeds and the authentication
        // carries a token.
        Authentication again = login(password, null);
        assertTrue(again.isSuccess());
        assertNotNull(again.getToken());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Authentication refused = login("not" + password, null);
        assertEquals(Authentication.STATUS_PASSWORD, refused.getStatus());
        // A refused login stores no profile, and the customer is not logged in.
        assertNull(app.getSession().getProfile());
        assertFalse(ChaseInkApplication.isCustomerLoggedIn());
    }

    @Test
    public void profileListsTheBusinessCardAndItsEmployeeCards() throws Exception {
        signInOnNewDevice();
        List<IAccount> accounts = app.getSession().getProfile().getAllAccountsForAllCustomers();
        assertEquals(1, accounts.size());
        IAccount owner = accounts.get(0);
        assertEquals("Business Card (1001)", owner.getAccountNameNumberMask(false));
        assertTrue(owner.isBCCOfficer());
        // Detail values are strings looked up by key, such as "creditLimit" and "nextPaymentDate".
        assertEquals("10000.00", owner.getDetailValues().get("creditLimit"));
        assertEquals("20270110", owner.getDetailValues().get("nextPaymentDate"));
        assertEquals(2, owner.getSubAccounts().size());
        IAccount employee = owner.getSubAccounts().get(0);
        assertEquals("50002", employee.getId());
        assertTrue(employee.isBCCEmployee());
        assertEquals("2500.00", employee.getDetailValues().get("spendingLimit"));
    }

    @Test
    public void accountDetailAnswersForTheAccountItsActionUrlNames() throws Exception {
        signInOnNewDevice();
        IAccount owner = app.getSession().getProfile().getAllAccountsForAllCustomers().get(0);

        // Account detail is fetched with the URL the profile gives for the account, not with its
        // id.
        AccountDetailResponse detail = new AccountDetailService(app, app).getAccountDetail(owner.getActionUrl());
        assertFalse(detail.hasErrors());
        assertEquals("45.00", detail.getPaymentStatus().getValue().getValue());
        Item current = detail.getAccountDetailList().get(0);
        assertEquals("current", current.getType());
        assertEquals("1523.47", current.getValue().getValue());

        detail = new AccountDetailService(app, app).getAccountDetail(owner.getSubAccounts().get(1).getActionUrl());
        // The employee card's detail has no payment status, only its list of items.
        assertNull(detail.getPaymentStatus());
        assertEquals("212.80", detail.getAccountDetailList().get(0).getValue().getValue());
    }

    @Test
    public void keepAliveHoldsTheSessionUntilLogOff() throws Exception {
        signInOnNewDevice();
        // This task only counts timer restarts, and interrupt does nothing.
        BaseApplication.setSessionManagementTask(new ISessionManagementTask() {
            public void restartTimeoutCounter() {
                timerRestarts++;
            }

            public void interrupt() {
            }
        });

        new SessionKeepAliveService(app, app).sendRequest();
        // A keep-alive while signed in restarts the timeout counter at least once.
        assertTrue(timerRestarts > 0);

        new LogOutService(app, app).logOut();
        timerRestarts = 0;
        new SessionKeepAliveService(app, app).sendRequest();
        // After log-out the keep-alive no longer restarts the counter, and a profile request
        // fails.
        assertEquals(0, timerRestarts);
        assertTrue(new ProfileService(app, app).getProfile().hasErrors());
    }
}
