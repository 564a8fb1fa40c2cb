/*
 * Calls the MyObserver's connectListener when its LifecycleOwner reaches ON_RESUME, and its
 * disconnectListener on ON_PAUSE, so the listener is attached only while the owner is resumed.
 * Every other event, and any pass with onAny set, does nothing.
 */
package com.norlanex.retailerengagement.observers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyObserver_LifecycleAdapter implements GeneratedAdapter {

    final MyObserver receiver;

    MyObserver_LifecycleAdapter(MyObserver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // When a logger is given, it decides whether the call runs; without one the call
                // always runs.
                if (!hasLogger || logger.approveCall("connectListener", 1)) {
                    receiver.connectListener();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("disconnectListener", 1)) {
                    receiver.disconnectListener();
                }
            }
        }
    }
}
