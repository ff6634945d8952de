/*
 * Keeps a list of connectivity listeners and one broadcast receiver that is registered with the
 * application context only while the list is non-empty. register and unRegister change the list
 * and the receiver's registration together under the class lock. On each connectivity broadcast
 * the receiver reads the active network and calls one method on every listener: disconnected,
 * Wi-Fi or mobile.
 */
package com.rendator.common.manager.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rendator.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the connection drops or switches to Wi-Fi or mobile. It listens for
 * connectivity broadcasts only while it has listeners.
 */
public final class NetworkStateManager {

    private static final List<IOnNetworkStateChangedListener> LISTENERS = new ArrayList<>();

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Iterates over a copy so a listener may call register or unRegister from its own
            // callback without breaking the loop.
            for (IOnNetworkStateChangedListener listener : new ArrayList<>(LISTENERS)) {
                if (info == null || !info.isConnected()) {
                    listener.onDisconnected();
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    listener.onChangeToWifi();
                } else {
                    listener.onChangeToMobile();
                }
            }
        }
    };

    private NetworkStateManager() {
    }

    public static synchronized void register(IOnNetworkStateChangedListener listener) {
        // Null and repeated listeners are ignored, so the size check below reaches 1 only when the
        // first listener is added.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        if (LISTENERS.size() == 1) {
            Utils.getApp().registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegister(IOnNetworkStateChangedListener listener) {
        // remove returns false for a listener that was never added, so the receiver is
        // unregistered only when the last real listener leaves, never twice.
        if (LISTENERS.remove(listener) && LISTENERS.isEmpty()) {
            Utils.getApp().unregisterReceiver(RECEIVER);
        }
    }
}
