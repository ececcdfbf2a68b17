/*
 * Robolectric tests of the location-related services. Each test starts TestHost, takes the running
 * application, drops the cached registry and builds a new one. The branch locator, geo imagery
 * parser and current-location finder then run against that one application. Geocoding goes through
 * StandInGeocoder, installed as a shadow, and the location fix comes from the shadow
 * LocationManager. The device allow-list test changes shared application properties and restores
 * them afterwards.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.BranchLocation;
import com.braletec.sig.android.util.Json;
import com.braletec.standin.StandInGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

/** Branch locator (by location and by a geocoded name), geo imagery, current location and the device allow-list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInGeocoder.class)
public class LocationServicesTest {

    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        // The reset must come before getInstance(). Otherwise the registry built for an earlier
        // test's application would be reused here.
        FreshRegistry.reset();
        registry = ServiceRegistryBuilder.getInstance();
    }

    /**
     * Builds a GPS-provider Location with only latitude and longitude set, so accuracy and time
     * keep their defaults unless a test sets them.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void branchesNearALocationComeNearestFirst() {
        // The service returns three branches for this point. The test checks the names of only the
        // first and the last.
        List<BranchLocation> branches = registry.getBranchLocatorService(app, app).findBranches(at(39.9612, -82.9988)).getLocations();
        assertEquals(3, branches.size());
        assertEquals("Downtown Columbus", branches.get(0).getName());
        assertEquals("Easton", branches.get(2).getName());
    }

    @Test
    public void branchesNearANameGoThroughTheGeocoder() {
        List<BranchLocation> branches = registry.getBranchLocatorService(app, app).findBranches(app, "Easton, Columbus, OH").getLocations();
        assertEquals("Easton", branches.get(0).getName());
        // The name is geocoded first. The point it yields sits almost on the Easton branch, so
        // that branch is first and its distance is below 0.1.
        assertTrue(branches.get(0).getDistance() < 0.1);
    }

    /** Sorted by area, the city's region comes before the state's that holds it and gives the picture. */
    @Test
    public void geoImageryPicksTheSmallestRegionHoldingTheLocation() {
        GeoImageryResponse imagery = Json.fromJson("{\"regions\":["
                + region("Ohio", 38.4, -84.8, 42.0, -80.5) + "," + region("Columbus", 39.8, -83.2, 40.2, -82.8) + "]}", GeoImageryResponse.class);
        // Columbus is listed second in the JSON. Finding it first after the sort shows the sort
        // reorders the regions and does not just keep the input order.
        Collections.sort(imagery.getRegions());
        assertEquals("Columbus", imagery.getRegions().get(0).getName());
        // The point 39.96, -83.0 lies inside both boxes: Columbus spans 39.8 to 40.2 by -83.2 to
        // -82.8. With the flag true and MORNING, the "small" image URL is expected rather than the
        // defaultSize "large" one.
        assertEquals("http://127.0.0.1:18093/img/Columbus-morning-small.png",
                imagery.getCurrentBackgroundImageUrl(app, at(39.96, -83.0), GeoImageryResponse.MORNING, true));
    }

    /**
     * Writes one region as JSON. Its four boundary points are the rectangle corners (lat1,lng1),
     * (lat2,lng1), (lat2,lng2) and (lat1,lng2), with x holding latitude and y longitude. It also
     * carries one "morning" imagery entry with small and default-size URLs.
     */
    private static String region(String name, double lat1, double lng1, double lat2, double lng2) {
        String image = "http://127.0.0.1:18093/img/" + name + "-morning-";
        return "{\"name\":\"" + name + "\",\"localeBoundaryPoints\":[{\"x\":" + lat1 + ",\"y\":" + lng1 + "},{\"x\":" + lat2 + ",\"y\":" + lng1
                + "},{\"x\":" + lat2 + ",\"y\":" + lng2 + "},{\"x\":" + lat1 + ",\"y\":" + lng2 + "}],\"platformImagery\":[{\"name\":\"morning\","
                + "\"small\":{\"url\":\"" + image + "small.png\"},\"defaultSize\":{\"url\":\"" + image + "large.png\"}}]}";
    }

    @Test
    public void currentLocationIsTheProvidersFix() {
        Location fix = at(39.9612, -82.9988);
        fix.setAccuracy(30);
        // The provider must be enabled and its last known location set on the shadow, because the
        // finder reads its fix from these.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Location found = registry.getCurrentLocationFinder(app, app).getCurrentLocation(1000, 402f);
        // Only the latitude is compared, to within 1e-6 of the fix set above.
        assertEquals(39.9612, found.getLatitude(), 1e-6);
    }

    @Test
    public void onlyTheListedDevicesAreAllowed() {
        // This Properties object belongs to the application and is changed in place. The old value
        // is saved so the finally block can put it back for later tests.
        Properties properties = ApplicationProperties.getInstance(app).getProperties();
        String allowed = properties.getProperty("allowed_devices");
        try {
            properties.setProperty("allowed_devices", "a1b2c3,d4e5f6");
            // The device id is written to secure settings. "d4e5f6" is the second entry of the
            // comma-separated list, and "ffffff" matches no entry.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
            assertTrue(DeviceRegistrationService.isAllowedDevice(app));
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffff");
            assertFalse(DeviceRegistrationService.isAllowedDevice(app));
        } finally {
            properties.setProperty("allowed_devices", allowed);
        }
    }
}
