/*
 * Stand-in for the platform geocoder's backend (the device's location service), which the host,
 * Robolectric, does not have: there android.location.Geocoder.getFromLocationName(name, max) waits
 * for a provider that never answers and fails with a timeout. This Robolectric shadow answers that
 * call from the "places" of the stand-in server's data ("reads" of stubs/standin-data.json,
 * name -> [lat, lng], names compared ignoring case); an unknown name has no address. A test that
 * geocodes names it in @Config(shadows = StandInGeocoder.class).
 */
package com.braletec.standin;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class StandInGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> addresses = new ArrayList<Address>();
        for (Map.Entry<String, JsonElement> place : StandInServer.start().data.getAsJsonObject("reads").getAsJsonObject("places").entrySet()) {
            if (place.getKey().equalsIgnoreCase(locationName.trim()) && addresses.size() < maxResults) {
                JsonArray point = place.getValue().getAsJsonArray();
                // Addresses get the default locale here, while the platform Geocoder uses the
                // locale it was built with; a null name throws NullPointerException at trim, not
                // IllegalArgumentException.
                Address address = new Address(Locale.getDefault());
                address.setFeatureName(place.getKey());
                address.setLatitude(point.get(0).getAsDouble());
                address.setLongitude(point.get(1).getAsDouble());
                addresses.add(address);
            }
        }
        return addresses;
    }
}
