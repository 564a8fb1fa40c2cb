package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location LocationListener
 * (com.google.android.gms:play-services-location, which needs Google Play on the device).
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
