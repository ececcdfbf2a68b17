/*
 * Gathers the setup shared by tests that talk to the local StandInServer. start() brings the
 * server up and swaps the AsyncTask executor, and idle() drains the main looper. signIn() builds
 * on start() to open a session through the login and one-time-password services. start() must run
 * before any screen or service reaches the server; otherwise AsyncTask work would stay queued.
 */
package com.braletec.ccs.ink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletec.sig.android.domain.OneTimePasswordContact;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.LoginService;
import com.braletec.sig.android.service.OneTimePasswordService;
import com.braletec.sig.android.service.ProfileService;
import com.braletec.standin.BankEndpoints;
import com.braletec.standin.StandInServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

/** What a test that reaches the stand-in needs: the server up, AsyncTasks run at once, the main looper idled. */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the stand-in server (once per run) and makes AsyncTasks run on the calling thread. Call it from @Before. */
    public static StandInServer start() {
        // With Runnable::run as the executor, a task's background work runs inline on the calling
        // thread. Anything the task posts back to the main looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return StandInServer.start();
    }

    /** Runs what is posted to the main looper, delayed posts up to ms from now included. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Signs the stand-in's user in through the library's services, device code included, as the app's screens join them. */
    public static Session signIn(ChaseInkApplication app) throws Exception {
        StandInServer server = start();
        String user = server.settings.getProperty("bank.user");
        String password = server.settings.getProperty("bank.password");
        new LoginService(app, app, new ProfileService(app, app)).login(user, password, null, null, null);
        Session session = app.getSession();
        // A device the server does not know gets a session that requires a device code. The code
        // is requested through the first contact, and login is repeated with the code the endpoint
        // reports as sent for this session's prefix.
        if (session.getAuthentication().isDeviceCodeRequired()) {
            List<OneTimePasswordContact> contacts = new OneTimePasswordService(app, app).getContacts(session).getContacts();
            new OneTimePasswordService(app, app).requestActivationCode(session, contacts.get(0).getMethod(), contacts.get(0).getId());
            String prefix = session.getAuthentication().getPrefix();
            new LoginService(app, app, new ProfileService(app, app)).login(user, password, BankEndpoints.codeSent(prefix), prefix, null);
        }
        // The session is read again because the second login may have replaced the one read above.
        return app.getSession();
    }
}
