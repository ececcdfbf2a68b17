/*
 * Wraps the platform Geocoder: getLocationForName asks for at most one match and packs its
 * coordinates into a GeoLocationResponse. The call is synchronous, so it blocks the thread it runs
 * on.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Parcelable;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;

import java.io.IOException;
import java.util.List;

/**
 * Turns a place name or address into a location through the platform geocoder.
 */
public class GeocoderService extends JPService {

    public GeocoderService(Context context, ApplicationInfo appInfo) {
        super(context, appInfo);
    }

    /**
     * Takes the geocoder's first match. When nothing matches, the response holds no location. A
     * geocoder that cannot be reached throws IOException.
     */
    public GeoLocationResponse getLocationForName(String locationName) throws IOException {
        GeoLocationResponse response = new GeoLocationResponse();
        // Builds a new Geocoder for each call on the application context. A maxResults of 1 means
        // the list holds at most one address.
        List<Address> addresses = new Geocoder(getApplicationContext()).getFromLocationName(locationName, 1);
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            // Copies only the latitude and longitude. "geocoder" is just the provider name stored
            // on the Location, and the other Address fields are dropped.
            Location location = new Location("geocoder");
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
            response.setLocation(location);
        }
        return response;
    }

    public static class GeoLocationResponse extends JPResponse {

        /**
         * Declared as Parcelable, so callers must cast the value to Location to read its
         * coordinates.
         */
        private Parcelable location;

        /**
         * An android.location.Location, or null when the name was not found.
         */
        public Parcelable getLocation() {
            return location;
        }

        public void setLocation(Parcelable location) {
            this.location = location;
        }
    }
}
