/*
 * Asks a gateway endpoint whether this app build must or should be updated, and packs the answer
 * into the extras Bundle of a GenericResponse under the EXTRA_ keys. Missing reply fields fall
 * back to false or "", so a partial reply still fills all four keys. Connection or parsing
 * failures are recorded as a fatal error and leave the extras unset.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.os.Bundle;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.JSONClient;

import java.util.Hashtable;

import org.json.JSONObject;

public class ForcedUpdateService extends JPService {
    /**
     * The key strings differ from the constant names; for example, EXTRA_UPDATE_MESSAGE is stored
     * under "extra_upgrade_recommended". Readers of the bundle must use these constants, not the
     * names.
     */
    public static final String EXTRA_UPDATE_REQUIRED = "extra_upgrade_required";
    public static final String EXTRA_UPDATE_MESSAGE = "extra_upgrade_recommended";
    public static final String EXTRA_UPDATE_URL = "extra_upgrade_url";
    public static final String EXTRA_OPERATING_SYSTEM_NOT_SUPPORTED = "extra_os_not_supported";

    public ForcedUpdateService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }

    public GenericResponse getUpgradeRequirements() {
        GenericResponse response = new GenericResponse();

        Hashtable<String, String> params = getStandardParameters(getAppInfo());

        try {
            ApplicationInfo appInfo = getAppInfo();

            // Same URL scheme as the branch locator: locale-specific host followed by the
            // configured path for "path_forced_update".
            String url = String.format("%s%s", getGWOHostForLocale(), getServiceURL("path_forced_update"));
            // deviceType is always "Android"; deviceAppSource is taken from the ApplicationInfo.
            params.put("deviceType", "Android");
            params.put("deviceAppSource", appInfo.getAppSource());

            JSONObject jsonResponse = JSONClient.connect(appInfo, url, params);

            Bundle bundle = new Bundle();

            bundle.putBoolean(EXTRA_UPDATE_REQUIRED, jsonResponse.optBoolean("updateIsMandatory", false));
            bundle.putString(EXTRA_UPDATE_MESSAGE, jsonResponse.optString("updateMessage", ""));
            bundle.putString(EXTRA_UPDATE_URL, jsonResponse.optString("appStoreUpdateUrl", ""));
            bundle.putBoolean(EXTRA_OPERATING_SYSTEM_NOT_SUPPORTED, jsonResponse.optBoolean("operatingSystemNotSupported", false));

            response.setExtras(bundle);

        } catch (Exception e) {
            response.addGenericFatalError(e, "Error communicating with the forced upgrade service", getApplicationContext(), getAppInfo());
        }

        return response;
    }
}
