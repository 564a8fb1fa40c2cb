/*
 * Registers one listener on the GPS and network providers while the lifecycle owner is started,
 * and removes it when the owner stops. Each fix overwrites the stored latitude and longitude. A
 * single flag keeps start and stop from registering twice or removing a registration that never
 * happened.
 */
package com.norlanex.retailerengagement.listner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norlanex.retailerengagement.preferances.UserPreferences;

/**
 * Listens to the platform location providers while its lifecycle owner is started and stores
 * each fix in UserPreferences, as the GPS trackers do. Add it with
 * owner.getLifecycle().addObserver(listener); MyLocationListener_LifecycleAdapter routes ON_START
 * and ON_STOP here. Without location permission it does nothing.
 */
public class MyLocationListener implements LifecycleObserver, LocationListener {

    /**
     * The minimum time between updates. With a minimum distance of 0, only time limits how often
     * fixes arrive.
     */
    private static final long MIN_TIME_MS = 10000;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * True only after at least one provider was registered. A second ON_START returns early, and
     * stop skips removeUpdates when nothing was registered.
     */
    private boolean listening;

    public MyLocationListener(Context context) {
        // The application context is kept so that a listener outliving its owner does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start() {
        // A missing LocationManager or a denied permission returns silently and leaves listening
        // false, so a later ON_START tries again.
        if (listening || locationManager == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both providers feed the same callback, so the most recent fix from either one wins.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A provider the device lacks is skipped. If neither exists, nothing is registered.
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
                listening = true;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop() {
        if (listening) {
            // One removeUpdates call drops the registrations of both providers, because both use
            // this listener.
            locationManager.removeUpdates(this);
            listening = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are stored as decimal strings, so a latitude of 31.5 becomes "31.5".
        UserPreferences.getPreferences().setLatitude(context, "" + location.getLatitude());
        UserPreferences.getPreferences().setLongitude(context, "" + location.getLongitude());
    }

    // Required before API 30, where these had no default implementation.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
