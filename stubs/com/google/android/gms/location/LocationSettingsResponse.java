package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsResponse
 * (com.google.android.gms:play-services-location, which needs Google Play on the device):
 * the result of a successful settings check.
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
