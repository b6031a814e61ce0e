/*
 * Answers questions about the device by reading fresh state on every call. A stored integer picks
 * one home-page mode, a helper singleton decides the game-top variant, and platform services
 * report the network, user restrictions, the lock screen, airplane mode and safe mode. Nothing is
 * cached, so a changed preference or setting shows on the next call.
 */
package com.veltetor.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.UserManager;
import android.provider.Settings;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.gametop.GameTopHelper;

/**
 * Which home-page variant this device runs: a mode kept in preferences (MODE_*), and the game-top variant while the
 * server's game-top switch is on; and the device states in which the browser keeps its prompts to itself.
 */
public class DeviceModeUtil {
    public static final String KEY_MODE = "home_device_mode";
    public static final int MODE_WEATHER = 1;
    public static final int MODE_FWEATHER = 2;
    public static final int MODE_GOV = 3;

    /**
     * Returns the default 0 when the key was never written; 0 matches none of the MODE_ constants,
     * so all three mode checks return false.
     */
    private static int mode() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), KEY_MODE, 0);
    }

    public static boolean isWeatherDevice() {
        return mode() == MODE_WEATHER;
    }

    public static boolean isFweatherDevice() {
        return mode() == MODE_FWEATHER;
    }

    public static boolean isGovDevice() {
        return mode() == MODE_GOV;
    }

    public static boolean isGameTopDevice() {
        // Does not depend on the stored mode, so a device can be, for example, both a weather
        // device and a game-top device.
        return GameTopHelper.Companion.getRequireInstance().isOpenGameTopDz();
    }

    /** Requests are made only while a network is connected. */
    public static boolean isRequestEnabled() {
        ConnectivityManager cm = (ConnectivityManager) CompatBrowser.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than causing a null dereference.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The user may not change apps' settings (e.g. the default apps). */
    public static boolean isRestricted() {
        UserManager manager = (UserManager) CompatBrowser.getApplication().getSystemService(Context.USER_SERVICE);
        // False when the user service is unavailable.
        return manager != null && manager.hasUserRestriction(UserManager.DISALLOW_APPS_CONTROL);
    }

    /** The screen is locked. */
    public static boolean isLockedDown() {
        KeyguardManager manager = (KeyguardManager) CompatBrowser.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    /** Airplane mode is on. */
    public static boolean isOfflineMode() {
        // Any non-zero value of the global setting counts as on; a missing setting defaults to 0,
        // which means off.
        return Settings.Global.getInt(CompatBrowser.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The system runs in safe mode. */
    public static boolean isSafeMode() {
        return CompatBrowser.getApplication().getPackageManager().isSafeMode();
    }
}
