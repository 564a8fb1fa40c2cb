/*
 * Keeps the device's latest fused location in UserPreferences while it is started. start registers
 * mLocationCallback with the FusedLocationProviderClient, using the LocationRequest given to the
 * constructor. Each callback writes the latitude and longitude as strings, and stop removes that
 * same callback. GPSTracker_LifecycleAdapter invokes start and stop on ON_START and ON_STOP, so
 * updates follow the owner's lifecycle.
 */
package com.norlanex.retailerengagement.maps;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GPSTracker extends Service {

    /**
     * Locations in a batch are written in order, so the preferences end up holding the last one. A
     * null result leaves them unchanged.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                for (Location location : locationResult.getLocations()) {
                    UserPreferences.getPreferences().setLatitude(mContext, "" + location.getLatitude());
                    UserPreferences.getPreferences().setLongitude(mContext, "" + location.getLongitude());
                }
            }
        }
    };

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Context mContext;
    private LocationRequest locationRequest;

    /**
     * The context is used both to obtain the location client and, later, to write preferences from
     * the callback.
     */
    public GPSTracker(Context context, LocationRequest mLocationRequest) {
        mContext = context;
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
        locationRequest = mLocationRequest;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so no client can bind to this service.
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        startLocationUpdates(locationRequest);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        removeUpdates();
    }

    /**
     * The lint suppression means there is no permission check here, and location permission must
     * already be granted before start is called. A null Looper delivers callbacks on the calling
     * thread's looper.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates(LocationRequest mLocationRequest) {
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                null /* Looper */);
    }

    private void removeUpdates() {
        // Removal matches by callback instance. It stops the updates started in start because the
        // same mLocationCallback object is passed both times.
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }
}
