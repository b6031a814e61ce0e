/*
 * Reports connectivity from the active network info. It returns false when the SDK has no
 * Application, when the connectivity service is missing, or when no network is active.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * 网络状态（GameZoneSdk 的 Application）
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns true only for a network that is connected, not one that is still connecting.
        return info != null && info.isConnected();
    }
}
