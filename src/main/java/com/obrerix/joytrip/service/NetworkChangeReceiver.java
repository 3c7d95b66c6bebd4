/*
 * Turns each connectivity broadcast into a yes/no call on the listener given at construction. The
 * intent's contents are not read: on every broadcast the receiver asks the system connectivity
 * service for the current Wi-Fi state, so each call carries a fresh answer.
 */
package com.obrerix.joytrip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION: tells the listener true while a Wi-Fi network is connected
 * (the camera's has no internet, so it need not be the default network), false otherwise.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkStatusListener networkStatusListener;

    public NetworkChangeReceiver(NetworkStatusListener networkStatusListener) {
        this.networkStatusListener = networkStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi entry (null) counts as not connected, so the listener gets false instead
        // of the call failing.
        networkStatusListener.connectToDevice(wifiInfo != null && wifiInfo.isConnected());
    }
}
