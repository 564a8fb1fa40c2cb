/*
 * Registers a local broadcast receiver when its lifecycle owner resumes and unregisters it on
 * pause. A flag makes repeated events harmless, so the receiver is never registered twice.
 */
package com.norlanex.retailerengagement.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps a local broadcast listener registered only while its lifecycle owner is resumed. Add it
 * with owner.getLifecycle().addObserver(observer); MyObserver_LifecycleAdapter routes ON_RESUME
 * and ON_PAUSE here.
 */
public class MyObserver implements LifecycleObserver {

    private final Context context;
    private final BroadcastReceiver listener;
    private final IntentFilter filter;
    /**
     * Tracks whether the receiver is registered, so that the connect and disconnect calls pair up
     * even when lifecycle events repeat.
     */
    private boolean connected;

    public MyObserver(Context context, BroadcastReceiver listener, IntentFilter filter) {
        this.context = context;
        this.listener = listener;
        this.filter = filter;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        // A second ON_RESUME without a pause in between adds no duplicate registration.
        if (!connected) {
            LocalBroadcastManager.getInstance(context).registerReceiver(listener, filter);
            connected = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
        // A pause that comes without a prior resume does nothing.
        if (connected) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
            connected = false;
        }
    }
}
