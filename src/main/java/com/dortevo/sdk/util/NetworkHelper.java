/*
 * A broadcast receiver for connectivity changes. On each broadcast it asks Util.isNetworkConnected
 * and calls the listener's doConnected or doDisconnected. The registered flag lets reqister and
 * unreqister be called repeatedly: the receiver is never registered twice, and a receiver that is
 * not registered is never unregistered, which would throw.
 */
package com.dortevo.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listener when the device goes offline and back online.
 */
public class NetworkHelper extends BroadcastReceiver {
    private NetworkChangeListener listener;
    private boolean registered;

    public interface NetworkChangeListener {
        void doDisconnected();

        void doConnected();
    }

    public void setNetworkChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void reqister(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unreqister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (null == listener) {
            return;
        }
        // The current state is read rather than the broadcast's extras, so repeated broadcasts in
        // one state call the listener again.
        if (Util.isNetworkConnected(context)) {
            listener.doConnected();
        } else {
            listener.doDisconnected();
        }
    }
}
