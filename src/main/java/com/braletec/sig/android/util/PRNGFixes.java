/*
 * apply() has an empty body and the private constructor blocks instances, so calling apply has no
 * effect and needs no setup.
 */
package com.braletec.sig.android.util;

/**
 * The fix for the weakly seeded SecureRandom of Android 4.1 to 4.3 (API 16 to 18). Those versions
 * are below the app's minimum SDK (the manifest's minSdkVersion), so there is nothing to fix.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    /**
     * Called once at start-up, before any SecureRandom is made.
     */
    public static void apply() {
    }
}
