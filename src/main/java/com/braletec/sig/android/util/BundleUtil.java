/*
 * Reads and writes Android Bundle and Intent extras using a few keying conventions. Serializable
 * objects are stored and fetched under their class's canonical name, so putIn and getFrom pair up
 * only when the stored object's runtime class is the class passed to getFrom. The other lookups
 * take an explicit key, return a default or null when the bundle is null or lacks the key, and
 * cast the stored value to the caller's type without checking it.
 */
package com.braletec.sig.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class BundleUtil {

    /**
     * Saved instance state wins whenever it is present; otherwise the launching intent's extras
     * are used, and those may be null.
     */
    public static Bundle getAvailableBundleFromIntentOrSavedInstanceState(Activity activity, Bundle savedInstanceState) {
        return savedInstanceState == null ? activity.getIntent().getExtras() : savedInstanceState;
    }

    public static boolean bundleContains(Bundle bundle, Class<? extends Serializable> clazz) {
        return bundle != null && bundle.containsKey(clazz.getCanonicalName());
    }

    public static boolean bundleContains(Bundle bundle, String name) {
        return bundle != null && bundle.containsKey(name);
    }

    public static <T> T fromBundle(Bundle bundle, String name) {
        return BundleUtil.<T>fromBundle(bundle, name, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromBundle(Bundle bundle, String name, T defaultValue) {
        return bundle != null && bundleContains(bundle, name) ? (T) bundle.get(name) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromBundle(Intent intent, String name, T defaultValue) {
        return bundleContains(intent.getExtras(), name) ? (T) intent.getExtras().get(name) : defaultValue;
    }

    /**
     * Java picks this overload for a primitive boolean default, as in fromBundle(b, "k", false),
     * before it considers the boxing generic overload.
     */
    public static boolean fromBundle(Bundle bundle, String name, boolean defaultValue) {
        return bundleContains(bundle, name) ? bundle.getBoolean(name, defaultValue) : defaultValue;
    }

    public static <T extends Serializable> T getFrom(Bundle bundle, Class<T> clazz) {
        if (bundle == null || clazz == null) return null;
        return (T) bundle.getSerializable(clazz.getCanonicalName());
    }

    public static void putIn(Bundle bundle, Serializable obj) {
        if (obj != null) {
            bundle.putSerializable(obj.getClass().getCanonicalName(), obj);
        }
    }

    public static void putIn(Intent intent, Serializable obj) {
        intent.putExtra(obj.getClass().getCanonicalName(), obj);
    }

    /**
     * Falls back to the intent's serializable extra whenever the bundle is null or does not hold
     * the key.
     */
    public static <T> T getFromBundleOrIntent(Bundle bundle, Intent fromIntent, String key) {
        if (bundleContains(bundle, key)) {
            return (T) bundle.getSerializable(key);
        } else {
            return (T) fromIntent.getSerializableExtra(key);
        }
    }
}
