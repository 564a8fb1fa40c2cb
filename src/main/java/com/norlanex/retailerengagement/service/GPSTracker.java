/*
 * Tracks the device position with the fused location provider and stores each fix's latitude and
 * longitude as text in user preferences. Tracking starts only after enable() has been called and
 * the given lifecycle is at least STARTED. Either enable() or an ON_START event builds a new API
 * client and connects it. onConnected then requests high-accuracy updates, and each update passes
 * through the callback into onLocationChanged. ON_STOP removes the updates and disconnects the
 * client, while a suspended or failed connection only shows a toast.
 */
package com.norlanex.retailerengagement.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

public class GPSTracker extends Service implements LifecycleObserver, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Used for building the API client, for the location and settings clients, for preference
     * writes and for toasts.
     */
    private final Context mContext;

    private Lifecycle lifecycle;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set by enable() and never cleared in this class, so once enabled, every later ON_START
     * reconnects.
     */
    private boolean enabled = false;
    /**
     * The fused client delivers batches here, and only the newest location of each batch is
     * forwarded. The same instance is passed to removeLocationUpdates, so removal matches the
     * earlier request.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    public GPSTracker(Context context, Lifecycle lifecycle) {
        this.mContext = context;
        this.lifecycle = lifecycle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // Until enable() is called, ON_START does nothing, so an observer registered early stays
        // idle.
        if (enabled) {
            connectLocation();
        }
    }

    public void enable(){
        this.enabled = true;

        // If the lifecycle is already started, the ON_START event has passed, so this connects at
        // once. Otherwise start() connects on the next ON_START.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            connectLocation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        stopLocationService();
    }


    private void connectLocation() {
        // Each connect builds a fresh client and replaces the field, so stopLocationService acts
        // on the latest one.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested only after the client reports a successful connection.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(mContext, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(mContext, "onConnectionFailed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored, so the previously stored coordinates stay. Values are stored
        // by string concatenation, so 51.5 becomes "51.5".
        if (location != null) {
            mLastLocation = location;
            UserPreferences.getPreferences().setLatitude(mContext, mLastLocation.getLatitude() + "");
            UserPreferences.getPreferences().setLongitude(mContext, mLastLocation.getLongitude() + "");
        }
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are wanted about every 10 s, but may arrive as often as every 5 s when fixes are
        // available sooner.
        long UPDATE_INTERVAL = 10000;
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        long FASTEST_INTERVAL = 5000;
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        SettingsClient mSettingsClient = LocationServices.getSettingsClient(mContext);
        // The returned task is not inspected, so updates are requested whatever the settings check
        // finds.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // Results are delivered on the looper of the thread that calls this method.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    /**
     * Does nothing if no client was built, so ON_STOP before any start has no effect. A client
     * that is still connecting is disconnected too, so its onConnected never requests updates.
     */
    public void stopLocationService() {
        if (null != mGoogleApiClient) {
            // Updates are only ever requested after a connection, so removal is attempted only
            // while connected.
            if (mGoogleApiClient.isConnected()) {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            mGoogleApiClient.disconnect();
        }

    }

}
