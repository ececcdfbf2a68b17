/*
 * Blocks the calling thread until a location fix that is accurate enough arrives or a time limit
 * passes. getCurrentLocation first seeds the result with the best provider's last known fix. It
 * then registers this object for updates on the main looper and waits on the shared lock in short
 * slices. onLocationChanged runs on the main looper, stores each new fix under the lock and wakes
 * the waiter. When called on the main thread, no update can be delivered during the wait, so the
 * last known fix is returned after the full timeout.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.braletec.sig.android.util.JPLog;

import java.util.List;

public class CurrentLocationFinder implements LocationListener {
    /**
     * Total wait of 20 s, which with 500 ms slices gives at most 40 waits.
     */
    private static final int MAX_WAIT_IN_MILLISECONDS = 20000;
    /**
     * A fix is accepted only when its accuracy is strictly below 402 m.
     */
    private static final float IDEAL_ACCURACY_IN_METERS = 402f;
    private static final int WAIT_INTERVAL_IN_MILLISECONDS = 500;

    /**
     * Guards location between the listener callback and the waiting caller; wait and notify both
     * use this monitor.
     */
    public final Object lock = new Object();
    private Location location;
    private LocationManager locationManager;

    public CurrentLocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        synchronized (lock) {
            this.location = location;
            lock.notify();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public Location getCurrentLocation() {
        return getCurrentLocation(MAX_WAIT_IN_MILLISECONDS, IDEAL_ACCURACY_IN_METERS);
    }

    public Location getCurrentLocation(int maxWaitInMilliseconds, float idealAccuracyInMeters) {
        List<String> providers = locationManager.getProviders(true);
        // Returns null without waiting when no provider is enabled, or when the only enabled one
        // is the passive provider, whose constant exists from API 8.
        if (providers.size() == 0 || ((Build.VERSION.SDK_INT >= 8) && providers.size() == 1 && providers.get(0).equals(LocationManager.PASSIVE_PROVIDER)))
            return null;

        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            // Seeds the result so a fix can be returned even if no update arrives; this value may
            // itself be null.
            location = locationManager.getLastKnownLocation(bestProvider);
        }

        // Zero minimum time and distance ask each provider to deliver every fix it gets.
        if (providers.contains(LocationManager.PASSIVE_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, this, Looper.getMainLooper());
        if (providers.contains(LocationManager.GPS_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        if (providers.contains(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
        if((bestProvider != null) && (bestProvider != LocationManager.GPS_PROVIDER) && (bestProvider != LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(bestProvider, 0, 0, this, Looper.getMainLooper());
        }

        try {
            synchronized (lock) {
                // The slice count uses integer division, for example 20000 / 500 = 40. A maximum
                // wait below 500 gives zero slices, so the seeded fix comes back immediately.
                for (int i = 0; i < (maxWaitInMilliseconds / WAIT_INTERVAL_IN_MILLISECONDS); i++) {
                    lock.wait(WAIT_INTERVAL_IN_MILLISECONDS);
                    JPLog.d("Waiting %dms for location...  is location null? %s", WAIT_INTERVAL_IN_MILLISECONDS, location == null ? "YES" : "NO");
                    // Fixes without accuracy data never end the wait early. When time runs out,
                    // the latest fix is returned whatever its accuracy.
                    if (location != null && location.hasAccuracy()) {
                        float accuracy = location.getAccuracy();
                        JPLog.d("Location accuracy=%fm, lat=%f, lon=%f, alt=%f", accuracy, location.getLatitude(), location.getLongitude(), location.getAltitude());
                        if (accuracy < idealAccuracyInMeters) break;
                    }
                }
            }
        } catch (InterruptedException e) {
            // On interruption the wait ends and the method falls through to return whatever fix it
            // has so far.
            JPLog.e("Unable to wait for location manager.", e);
        }

        // Stops further callbacks. The returned location may still be null if no fix was ever
        // known.
        locationManager.removeUpdates(this);

        return location;
    }
}
