/*
 * Adapter that the androidx lifecycle dispatcher calls for each event of the owner that observes a
 * GPSTracker. It keeps only that receiver and forwards to its methods.
 */
package com.norlanex.retailerengagement.maps;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches ON_START and ON_STOP lifecycle events to GPSTracker's start and stop methods.
 */
public class GPSTracker_LifecycleAdapter implements GeneratedAdapter {
    final GPSTracker mReceiver;

    GPSTracker_LifecycleAdapter(GPSTracker receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        // A null logger means the receiver method is called directly. Otherwise approveCall
        // decides whether the call goes ahead, which stops the same method running twice for one
        // event.
        boolean hasMethodCall = logger != null;
        // Calls with onAny true, and every event besides ON_START and ON_STOP, are ignored.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasMethodCall || logger.approveCall("start", 1)) {
                    mReceiver.start();
                }
                return;
            }
            if (event == Lifecycle.Event.ON_STOP) {
                if (!hasMethodCall || logger.approveCall("stop", 1)) {
                    mReceiver.stop();
                }
                return;
            }
        }
    }
}
