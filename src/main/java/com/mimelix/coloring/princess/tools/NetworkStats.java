/*
 * Asks the connectivity service for the active network and reports true only when one exists and
 * is connected.
 */
package com.mimelix.coloring.princess.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is connected to a network.
 */
public class NetworkStats {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, no network is assumed.
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active, which also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
