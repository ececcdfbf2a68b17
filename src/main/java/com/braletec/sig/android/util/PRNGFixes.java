package com.braletec.sig.android.util;

import android.os.Build;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weakly seeded SecureRandom of Android 4.1 to 4.3 (API 16 to 18): there a
 * provider whose SecureRandom reads /dev/urandom is put first, so every new SecureRandom() draws
 * from the kernel. Other versions are left as they are.
 */
public final class PRNGFixes {

    private static final int FIRST_AFFECTED_SDK = 16;
    private static final int LAST_AFFECTED_SDK = 18;
    private static final String URANDOM = "/dev/urandom";

    private PRNGFixes() {
    }

    /**
     * Call once at start-up, before any SecureRandom is made. Calling it again does nothing more.
     */
    public static void apply() {
        if (Build.VERSION.SDK_INT < FIRST_AFFECTED_SDK || Build.VERSION.SDK_INT > LAST_AFFECTED_SDK) {
            return;
        }
        Provider[] providers = Security.getProviders("SecureRandom.SHA1PRNG");
        if (providers == null || providers.length == 0 || !(providers[0] instanceof UrandomProvider)) {
            Security.insertProviderAt(new UrandomProvider(), 1);
        }
    }

    private static class UrandomProvider extends Provider {
        UrandomProvider() {
            super("UrandomPRNG", 1.0, "SecureRandom reading " + URANDOM);
            put("SecureRandom.SHA1PRNG", UrandomSecureRandomSpi.class.getName());
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * Made by the security framework through its public no-arg constructor.
     */
    public static class UrandomSecureRandomSpi extends SecureRandomSpi {

        /**
         * The kernel pool seeds itself; a caller's seed is not needed.
         */
        @Override
        protected void engineSetSeed(byte[] seed) {
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(URANDOM));
                in.readFully(bytes);
            } catch (IOException e) {
                throw new SecurityException("Failed to read " + URANDOM, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }
    }
}
