/*
 * Registers one broadcast receiver for connectivity changes. It forwards each later change to a
 * single NetworkChangeListener as doConnected or doDisconnected, chosen by isNetworkAvailable. The
 * listener can be set before or after reqister, and changes that arrive while it is null are
 * dropped.
 */
package com.brirador.social.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity changes and tells the listener when the network comes and goes.
 */
public class LYTNetworkHelper {
    private NetworkChangeListener networkChangeListener;
    /**
     * Holds the application context last registered, so a repeated reqister from the same app does
     * nothing.
     */
    private Context registeredContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky intent delivered on registering is the current state, not a change.
            if (isInitialStickyBroadcast() || null == networkChangeListener) {
                return;
            }
            // The broadcast's extras aren't read. The active network is queried instead, so what
            // gets reported is the state at the moment of delivery.
            if (isNetworkAvailable(context)) {
                networkChangeListener.doConnected();
            } else {
                networkChangeListener.doDisconnected();
            }
        }
    };

    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        this.networkChangeListener = networkChangeListener;
    }

    /**
     * Registers the receiver once per application context.
     */
    public synchronized void reqister(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing application contexts means that calls from different activities of one app
        // register the receiver only once.
        if (appContext == registeredContext) {
            return;
        }
        registeredContext = appContext;
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return null != info && info.isConnected();
    }

    public interface NetworkChangeListener {
        void doConnected();

        void doDisconnected();
    }
}
