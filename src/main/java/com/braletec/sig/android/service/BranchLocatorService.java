/*
 * Looks up nearby branch and ATM locations from a gateway endpoint, using either a device Location
 * or a place name that is first geocoded through the registry's GeocoderService. The
 * three-argument findBranches resolves the place, builds the request parameters and sends them
 * through JSONClient. It then copies the server's error messages onto the response and turns each
 * element of the "locations" array into a BranchLocation. JSON parsing and connection failures are
 * recorded on the returned response rather than thrown, so the caller gets a response that may
 * hold errors and no locations.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.location.Location;
import android.os.Parcelable;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.BranchLocation;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchLocatorService extends JPService {

    /**
     * Sent as the maxCount request parameter. It is a String because the request parameters are a
     * String-to-String map, and it is public and non-final, so other code can change the limit for
     * later calls.
     */
    public static String MAX_COUNT = "25";

    public BranchLocatorService(Context context, ApplicationInfo appInfo) {

        super(context, appInfo);

    }

    /**
     * Searches by coordinates only: the label is null, so no geocoding happens and no address
     * parameter is sent.
     */
    public BranchLocateResponse findBranches(Location location) {

        return findBranches(null, location, null);
    }

    /**
     * Searches by place name: the label is geocoded into coordinates and is also sent to the
     * server as the address parameter.
     */
    public BranchLocateResponse findBranches(Context context, String locationLabel) {

        return findBranches(context, null, locationLabel);
    }

    /**
     * A non-blank label takes priority over any Location passed in and replaces it with the
     * geocoded result.
     */
    public BranchLocateResponse findBranches(Context context, Location location, String locationLabel) {

        BranchLocateResponse response = new BranchLocateResponse();

        if (!StringUtil.isBlank(locationLabel)) {
            location = getLocationForName(context, locationLabel);
        }

        // If geocoding failed, or no location was given, the empty response comes back with no
        // network call and no error recorded.
        if (location == null) return response;

        JSONObject jsonResponse;

        try {
            // Builds the endpoint from the locale-specific host followed by the configured path
            // for the key "path_branch_locate".
            String url = String.format("%s%s", getGWOHostForLocale(), getServiceURL("path_branch_locate"));

            Hashtable<String, String> params = new Hashtable<String, String>();
            if (location != null) {
                // The double coordinates are narrowed to float before being turned into text, so
                // the values sent carry fewer significant digits than the Location holds.
                params.put("lat", new Float(location.getLatitude()).toString());
                params.put("lng", new Float(location.getLongitude()).toString());
            }
            params.put("maxCount", MAX_COUNT);
            if (StringUtil.isNotNullOrEmpty(locationLabel)) {
                params.put("address", locationLabel);
            }


            jsonResponse = JSONClient.connect(getAppInfo(), url, params);

            // Server error messages are copied first. The locations array is still parsed
            // afterwards, so a response can carry both errors and locations.
            response.setErrorMessagesFromJSONArray(jsonResponse);

            List<BranchLocation> locations = new ArrayList<BranchLocation>();
            // optJSONArray gives null when the key is absent or is not an array, and the response
            // then gets an empty list.
            JSONArray locationsJsonArray = jsonResponse.optJSONArray("locations");

            if (locationsJsonArray != null) {
                for (int i = 0; i < locationsJsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. That abandons the whole
                    // list: setLocations is skipped and a fatal parse error is recorded instead.
                    locations.add(buildBranchLocationFromJSONObject(locationsJsonArray.getJSONObject(i)));
                }
            }

            response.setLocations(locations);
        } catch (JSONException e) {
            response.addGenericFatalError(e, "Error parsing branch/ATM locations", getApplicationContext(), getAppInfo());
        } catch (ChaseException e) {
            response.addGenericFatalError(e, "Could not retrieve branch/atm locations", getApplicationContext(), getAppInfo());
        }

        return response;
    }

    /**
     * Any exception from the geocoder is logged and becomes null. Null is also returned when the
     * geocoder response is null or its parcelable is not an android Location.
     */
    private Location getLocationForName(Context context, String locationLabel) {

        GeocoderService geocoder = ServiceRegistryBuilder.getInstance(getAppInfo()).getGeocoderService(getApplicationContext(), getAppInfo());

        GeocoderService.GeoLocationResponse response = null;

        try {
            response = geocoder.getLocationForName(locationLabel);
        } catch (Exception e) {
            JPLog.e("Geocoder unable to find location for name", e);
        }

        if (response == null) {
            return null;
        }

        Parcelable locationParcelable = response.getLocation();

        Location location = null;
        if (locationParcelable instanceof Location) {
            location = (Location) locationParcelable;
        }

        return location;

    }

    /**
     * optString falls back to "" and optDouble falls back to NaN, so a record with missing fields
     * still produces a BranchLocation.
     */
    private BranchLocation buildBranchLocationFromJSONObject(JSONObject locationJSONObject) {
        BranchLocation location = new BranchLocation();
        location.setAccessType(locationJSONObject.optString("access"));
        location.setAddress(locationJSONObject.optString("address"));
        location.setAtms(locationJSONObject.optString("atms"));
        location.setBank(locationJSONObject.optString("bank"));
        location.setCity(locationJSONObject.optString("city"));
        location.setDistance(locationJSONObject.optDouble("distance"));
        location.setLabel(locationJSONObject.optString("label"));
        location.setLatitude(locationJSONObject.optDouble("lat"));
        location.setLongitude(locationJSONObject.optDouble("lng"));
        location.setLocationType(locationJSONObject.optString("locType"));
        location.setName(locationJSONObject.optString("name"));
        location.setPhone(locationJSONObject.optString("phone"));
        location.setState(locationJSONObject.optString("state"));
        location.setType(locationJSONObject.optString("type"));
        location.setZip(locationJSONObject.optString("zip"));
        location.setAtms(locationJSONObject.optString("atms"));

        // A missing or non-array hours, services or languages field becomes an empty list, not
        // null.
        JSONArray driveupHours = locationJSONObject.optJSONArray("driveUpHrs");
        location.setDriveUpHours(JSONArrayToList(driveupHours));

        JSONArray lobbyHours = locationJSONObject.optJSONArray("lobbyHrs");
        location.setLobbyHours(JSONArrayToList(lobbyHours));

        JSONArray services = locationJSONObject.optJSONArray("services");
        location.setServices(JSONArrayToList(services));

        JSONArray languages = locationJSONObject.optJSONArray("languages");
        location.setLanguages(JSONArrayToList(languages));

        return location;
    }

    /**
     * Returns an empty list for a null or empty array. Otherwise it keeps one string per element,
     * in order, with "" where optString finds nothing at that index.
     */
    private List<String> JSONArrayToList(JSONArray jsonArray) {
        ArrayList<String> listArrayList = new ArrayList<String>();
        String jsonString = "";

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonString = jsonArray.optString(i, "");
                listArrayList.add(jsonString);
            }
        }

        return listArrayList;
    }
}
