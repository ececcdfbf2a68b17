/*
 * Holds an app's version code, version level, package name and client platform as a Serializable
 * value object, plus an Android ApplicationInfo that is left out of serialization. Two helper
 * methods test the client type against the iOS or Android platform constant.
 */
package com.braletec.ccs.ink.jot.util;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

/**
 * Class to encapsulate information about application
 *
 */
public class AppVersionInfo implements Serializable {

    /**
     * Platform for iOS.
     */
    public static final String PLATFORM_IOS = "IOS";

    /**
     * Platform for Android.
     */
    public static final String PLATFORM_ANDROID = "Android";

    /**
     * Fixed so that serialized instances stay compatible while the class's serializable fields are
     * unchanged.
     */
    private static final long serialVersionUID = -4393479995374032803L;

    /**
     * Stored as a double, so a version code can carry a fractional part.
     */
    private double versionCode;
    private String versionLevel;
    private String packageName;
    private String clientType;
    /**
     * Transient, so it is not serialized; after deserialization it is null and must be set again.
     */
    private transient ApplicationInfo applicationInfo;

    /**
     * Leaves versionCode at 0.0 and every reference field null.
     */
    public AppVersionInfo() {
    }

    public AppVersionInfo(final double pVersionCode, final String pVersionLevel, final String pPackageName,
                          final String pClientType, final ApplicationInfo pApplicationInfo) {
        this.packageName = pPackageName;
        this.versionCode = pVersionCode;
        this.versionLevel = pVersionLevel;
        this.clientType = pClientType;
        this.applicationInfo = pApplicationInfo;
    }

    public boolean isIosClientType() {
        // The check is null-safe and case-sensitive: "ios" or "iOS" does not match "IOS".
        return clientType != null && clientType.equals(PLATFORM_IOS);
    }

    public boolean isAndroidClientType() {
        // Only the exact string "Android" matches; a null clientType yields false.
        return clientType != null && clientType.equals(PLATFORM_ANDROID);
    }

    public double getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(final double pVersionCode) {
        this.versionCode = pVersionCode;
    }

    public String getVersionLevel() {
        return versionLevel;
    }

    public void setVersionLevel(final String pVersionLevel) {
        this.versionLevel = pVersionLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String pPackageName) {
        this.packageName = pPackageName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(final String pClientType) {
        this.clientType = pClientType;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(final ApplicationInfo pApplicationInfo) {
        this.applicationInfo = pApplicationInfo;
    }
}
