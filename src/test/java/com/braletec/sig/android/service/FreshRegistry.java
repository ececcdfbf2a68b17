/*
 * Clears the private static field that ServiceRegistryBuilder keeps its registry in, using
 * reflection. Tests call reset() in setUp before getInstance(), so each test gets a registry built
 * for its own application.
 */
package com.braletec.sig.android.service;

import java.lang.reflect.Field;

/**
 * The library's registry keeps the first context and application it is handed, for the whole
 * process; each test's application is a new one, so a test starts from a registry of its own.
 */
final class FreshRegistry {

    private FreshRegistry() {
    }

    /** Drops the registry ServiceRegistryBuilder holds; its next getInstance() builds a new one. */
    static void reset() throws Exception {
        Field instance = ServiceRegistryBuilder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first argument is null because the field is static, and the second null empties it.
        instance.set(null, null);
    }
}
