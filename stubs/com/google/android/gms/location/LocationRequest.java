package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest
 * (com.google.android.gms:play-services-location, which needs Google Play on the device).
 * High accuracy asks both the GPS and the network provider for fixes, any other priority only
 * the network provider; the interval is the providers' minimum time between fixes.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000L;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Accepted and not used: each provider already waits the interval between its fixes. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
