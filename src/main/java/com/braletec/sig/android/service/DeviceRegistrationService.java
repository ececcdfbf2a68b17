package com.braletec.sig.android.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.StringUtil;

import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Static helpers only; not instantiable.
 */
public class DeviceRegistrationService {

    private DeviceRegistrationService() {

    }

    /**
     * Determines if the currently executing device is provisioned to run the application
     *
     * @param context the current context
     * @return whether or not this is an allowed device
     */
    public static boolean isAllowedDevice(Context context) {
        // Defaults to allowed. An empty or missing allowed_devices list, a null device ID, or an
        // emulator product name skips the check.
        boolean allowedDevice = true;

        HashSet<String> allowedDeviceIds = getAllowedDevicesList(context);

        if (allowedDeviceIds.size() != 0) {
            String deviceId = getDeviceId(context);
            if (deviceId != null && !Build.PRODUCT.equals("google_sdk") && !Build.PRODUCT.equals("sdk")) {
                if (allowedDeviceIds.contains(deviceId)) {
                    allowedDevice = true;
                } else {
                    JPLog.e("Device is not provisioned! Device Id: %s", deviceId);
                    allowedDevice = false;
                }
            }
        }

        return allowedDevice;
    }

    /**
     * Returns the unique device ID for the currently executing device
     *
     * @param context the current context
     * @return the device's unique device ID
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null, which isAllowedDevice treats as allowed.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets the set of device IDs that are allowed to run the application
     *
     * @param context the current context
     * @return a Set of Strings containing allowed device IDs
     */
    private static HashSet<String> getAllowedDevicesList(Context context) {
        ApplicationProperties properties = ApplicationProperties.getInstance(context);
        HashSet<String> deviceIds = new HashSet<String>();

        String allowedDevices = properties.getProperties().getProperty("allowed_devices");
        if (StringUtil.isNotNullOrEmpty(allowedDevices)) {
            // IDs are comma separated and not trimmed, so "a, b" stores " b". StringTokenizer
            // skips empty tokens.
            StringTokenizer tokenizer = new StringTokenizer(allowedDevices, ",");
            while (tokenizer.hasMoreElements()) {
                deviceIds.add(tokenizer.nextToken());
            }
        }
        return deviceIds;
    }
}
