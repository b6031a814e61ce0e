/*
 * Checks the active network through ConnectivityManager.
 */
package com.veltetor.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** Whether a connection is up; with wifiOnly only a Wi-Fi connection counts. */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null context or no active network gives false; with wifiOnly, a connected mobile
        // network also gives false.
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
