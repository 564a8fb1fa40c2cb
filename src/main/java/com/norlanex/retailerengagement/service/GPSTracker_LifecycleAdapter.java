/*
 * Forwards lifecycle events to a GPSTracker: ON_START calls start() and ON_STOP calls stop(), and
 * all other events are ignored. When a logger is supplied, each call runs only if the logger
 * approves it under the method name. Calls flagged onAny return at once, because the tracker has
 * no any-event handler.
 */
package com.norlanex.retailerengagement.service;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GPSTracker_LifecycleAdapter implements GeneratedAdapter {

    final GPSTracker mReceiver;

    GPSTracker_LifecycleAdapter(GPSTracker receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                mReceiver.start();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                mReceiver.stop();
            }
            return;
        }
    }
}
