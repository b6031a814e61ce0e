package com.veltetor.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.UserManager;
import android.provider.Settings;

import com.veltetor.compats.CompatBrowser;

/**
 * Device states in which the browser keeps its prompts to itself.
 */
public class DeviceModeUtil {

    /** The user may not change apps' settings (e.g. the default apps). */
    public static boolean isRestricted() {
        UserManager manager = (UserManager) CompatBrowser.getApplication().getSystemService(Context.USER_SERVICE);
        return manager != null && manager.hasUserRestriction(UserManager.DISALLOW_APPS_CONTROL);
    }

    /** The screen is locked. */
    public static boolean isLockedDown() {
        KeyguardManager manager = (KeyguardManager) CompatBrowser.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    /** Airplane mode is on. */
    public static boolean isOfflineMode() {
        return Settings.Global.getInt(CompatBrowser.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The system runs in safe mode. */
    public static boolean isSafeMode() {
        return CompatBrowser.getApplication().getPackageManager().isSafeMode();
    }
}
