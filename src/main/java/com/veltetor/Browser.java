/*
 * Application entry point. It publishes itself to CompatBrowser, records in a private preference
 * whether this is the first launch, and then starts the server environment, cloud rules, game zone
 * and game top switch in that order.
 */
package com.veltetor;

import android.app.Application;
import android.content.SharedPreferences;

import com.veltetor.cloudrule.CloudRuleManager;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.gamezone.GameZoneManager;
import com.veltetor.homepages.gametop.GameTopHelper;
import com.veltetor.utils.ServerUrls;

/**
 * The browser's application: the start that Android runs before any screen. It hands itself out
 * through {@link CompatBrowser} and sets the app's services going.
 */
public class Browser extends Application {
    private static final String PREFS = "browser_launch";
    private static final String KEY_LAUNCHED = "launched";
    /**
     * Set once per process in onCreate and never reset, so it stays true for the whole first run.
     */
    private static boolean sFirstLaunch;

    /** True while the app runs for the first time after its installation. */
    public static boolean isFirstLaunch() {
        return sFirstLaunch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CompatBrowser.setApplication(this);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // A launch counts as first when the stored flag is absent, so clearing the app data makes
        // the next start count as first again.
        sFirstLaunch = !prefs.getBoolean(KEY_LAUNCHED, false);
        // The flag is written at once, so a crash later in this run still means the next start is
        // not counted as first.
        prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        ServerUrls.initEnvironment(this);
        CloudRuleManager.startUpdate();

        GameZoneManager.getInstance().init(this);
        GameTopHelper.Companion.getRequireInstance().requestGameTopSwitch();
    }
}
