/*
 * Holds a single MyLocationListener and has no other state. The androidx lifecycle dispatcher
 * calls callMethods with each event, and it forwards matching events to that receiver.
 */
package com.norlanex.retailerengagement.listner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches ON_START and ON_STOP lifecycle events to MyLocationListener's start and stop methods.
 */
public class MyLocationListener_LifecycleAdapter implements GeneratedAdapter {
    final MyLocationListener mReceiver;

    MyLocationListener_LifecycleAdapter(MyLocationListener receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        // With no logger the receiver is called directly. With a logger, approveCall receives the
        // method name and a call type, and it decides whether the call goes ahead, so one event
        // does not invoke the same method twice.
        boolean hasMethodCall = logger != null;
        // Calls with onAny true, and any event other than ON_START or ON_STOP, return without
        // doing anything.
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
