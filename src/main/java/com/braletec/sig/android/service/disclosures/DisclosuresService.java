/*
 * Loads the list of disclosures from the gateway with the standard parameters, optionally letting
 * JSONClient answer from its cache, and maps each JSON entry to a Disclosure with its id, title
 * and text. Error messages in the reply are copied onto the response before the list is read. Any
 * exception ends in a response with a generic fatal error and no disclosure list set by this
 * method.
 */
package com.braletec.sig.android.service.disclosures;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Disclosure;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisclosuresService extends JPService {

    public DisclosuresService(Context applicationContext, ApplicationInfo appInfo) {
        super(applicationContext, appInfo);
    }

    public DisclosuresResponse getDisclosures(boolean useCache) {
        DisclosuresResponse disclosuresResponse = new DisclosuresResponse();
        List<Disclosure> disclosures = new ArrayList<Disclosure>();
        String url = getGatewayServiceURL("path_disclosures");
        JSONObject serviceResponse;
        try {
            serviceResponse = JSONClient.connect(getAppInfo(), url, getStandardParameters(getAppInfo()), useCache);
            disclosuresResponse.setErrorMessagesFromJSONArray(serviceResponse);
            // optJSONArray returns null when "disclosures" is absent, so the length() call then
            // throws and the catch below reports the fatal error.
            JSONArray disArray = serviceResponse.optJSONArray("disclosures");
            int numDisclosures = disArray.length();
            for (int i = 0; i < numDisclosures; i++) {
                JSONObject temp = disArray.getJSONObject(i);
                Disclosure dis = new Disclosure();
                // optString returns an empty string instead of throwing when a key is missing, so
                // an entry lacking id, title or text still becomes a Disclosure.
                dis.setDisclosureId(temp.optString("id"));
                dis.setDisclosureTitle(temp.optString("title"));
                dis.setDisclosureText(temp.optString("text"));
                disclosures.add(dis);
            }
            disclosuresResponse.setDisclosures(disclosures);

        } catch (Exception exc) {
            disclosuresResponse.addGenericFatalError(exc, "Could not retrieve disclosures.", 
                    getApplicationContext(), getAppInfo());
        }
        return disclosuresResponse;
    }
}
