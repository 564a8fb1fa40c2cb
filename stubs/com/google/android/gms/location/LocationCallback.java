package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationCallback
 * (com.google.android.gms:play-services-location, which needs Google Play on the device).
 * FusedLocationProviderClient calls it with each fix.
 */
public abstract class LocationCallback {

    public abstract void onLocationResult(LocationResult locationResult);
}
