package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderClient
 * (com.google.android.gms:play-services-location, which needs Google Play on the device). Fixes
 * come from the platform LocationManager: its GPS and network providers' last known locations and
 * location updates. Without location permission the tasks fail with the SecurityException.
 */
public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    // Shared by every client, so a callback registered through one client can be removed through another.
    private static final Map<LocationCallback, android.location.LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the GPS and network providers; null when neither has one. */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : availableProviders(PROVIDERS)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Each fix is delivered as a one-location LocationResult on the looper given, or, when that is
     * null, on the calling thread's looper (the main looper if the thread has none). Registering
     * the same callback again replaces its earlier request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeListener(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        String[] wanted = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? PROVIDERS : new String[]{LocationManager.NETWORK_PROVIDER};
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            // Abstract before API 30, so they are spelled out for older devices.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : availableProviders(wanted)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        synchronized (LISTENERS) {
            LISTENERS.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        return Tasks.forResult(null);
    }

    private void removeListener(LocationCallback callback) {
        android.location.LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private List<String> availableProviders(String[] wanted) {
        List<String> all = locationManager.getAllProviders();
        List<String> result = new ArrayList<>();
        for (String provider : wanted) {
            if (all.contains(provider)) {
                result.add(provider);
            }
        }
        return result;
    }
}
