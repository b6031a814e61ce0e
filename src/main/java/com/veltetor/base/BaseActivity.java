/*
 * Gives the browser's screens two shared looks: updateImmersionBar paints the status bar white
 * with dark icons, and createMask lays a translucent view over the whole content when night
 * reading is on.
 */
package com.veltetor.base;

import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the browser's own screens: the status bar in the page's colours and the night-mode mask.
 */
public class BaseActivity extends FragmentActivity {

    /** A white status bar with dark icons (where the system has them). */
    protected void updateImmersionBar() {
        // The light-icon flag exists only from Android M (API 23), so older systems keep their
        // default bar; setSystemUiVisibility also replaces any other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Dims the page with a translucent mask while the night look (setting reader_mode_night_53) is on. */
    protected void createMask() {
        // The setting comes from the app's default preferences, not from PreferenceUtils'
        // browser_prefs file. The mask is appended last to the content frame so it draws above it,
        // which means this must be called after setContentView.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reader_mode_night_53", false)) {
            View mask = new View(this);
            mask.setBackgroundColor(0x80000000);
            ((ViewGroup) findViewById(android.R.id.content)).addView(mask,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
