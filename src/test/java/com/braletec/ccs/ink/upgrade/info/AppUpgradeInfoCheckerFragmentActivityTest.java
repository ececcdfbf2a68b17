/*
 * Drives the forced-upgrade check of AppUpgradeInfoCheckerFragmentActivity in two passes. A first
 * instance is started with service code 0 and the class to return to, and relaunches the activity
 * with the code the server gave. A second instance, built from that relaunch intent, then either
 * shows ForceUpgradeDialogFragment or starts the named activity and finishes. The server's
 * minimum-version setting is changed for each check and always restored afterwards.
 */
package com.braletec.ccs.ink.upgrade.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.activity.LoginActivity;
import com.braletec.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forced-upgrade check (ForcedUpgradeCheckTask) and the decision on the server's code. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeInfoCheckerFragmentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestHost.start();
    }

    @Test
    public void aVersionBelowTheMinimumIsBlockedAndTheCurrentOneProceeds() {
        // With the minimum raised to 3.2, the app's 3.1 falls below it. The server answers code 4,
        // the dialog is shown and no activity is started.
        AppUpgradeInfoCheckerFragmentActivity blocked = checkWithMinimumVersion("3.2", 4);
        assertFalse(blocked.isProceed());
        assertNotNull(blocked.getSupportFragmentManager().findFragmentByTag("ForceUpgradeDialogFragment"));
        assertNull(shadowOf(blocked).getNextStartedActivity());

        // Setting the minimum to the server's own value leaves it as configured, so the expected
        // code is the server's configured message code.
        AppUpgradeInfoCheckerFragmentActivity passed = checkWithMinimumVersion(server.settings.getProperty("jot.upgrade.minimum.version"),
                Integer.parseInt(server.settings.getProperty("jot.upgrade.message.code")));
        assertTrue(passed.isProceed());
        Intent resumed = shadowOf(passed).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), resumed.getComponent().getClassName());
        // The resumed LoginActivity receives the extra saying the check has already been done.
        assertTrue(resumed.getBooleanExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", false));
        assertTrue(passed.isFinishing());
    }

    /** The check of the app's version (3.1) with the stand-in's minimum version set to this one; the server's code it got. */
    private AppUpgradeInfoCheckerFragmentActivity checkWithMinimumVersion(String version, int code) {
        // The previous minimum is saved so the finally block restores it even when an assertion
        // fails, and later tests see the server's own setting.
        String setting = server.settings.getProperty("jot.upgrade.minimum.version");
        server.settings.setProperty("jot.upgrade.minimum.version", version);
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeInfoCheckerFragmentActivity.class)
                    .putExtra("USE_JOT_SERVICE_CODE", 0)
                    .putExtra("ACTIVITY_CHECKING_UPGRADE_CLASS_NAME", LoginActivity.class.getName());
            AppUpgradeInfoCheckerFragmentActivity checking =
                    Robolectric.buildActivity(AppUpgradeInfoCheckerFragmentActivity.class, start).create().get();
            TestHost.idle(0);
            Intent relaunch = shadowOf(checking).getNextStartedActivity();
            assertEquals(code, relaunch.getIntExtra("UPGRADE_CHECK_MESSAGE_CODE", 0));
            // setup() takes the second instance through the full start-up to a resumed state,
            // where its decision on the code is checked.
            AppUpgradeInfoCheckerFragmentActivity decided =
                    Robolectric.buildActivity(AppUpgradeInfoCheckerFragmentActivity.class, relaunch).setup().get();
            TestHost.idle(0);
            return decided;
        } finally {
            server.settings.setProperty("jot.upgrade.minimum.version", setting);
        }
    }
}
