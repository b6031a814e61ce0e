/*
 * Stores the text-size level in preferences and maps it to a text-zoom percentage for web pages.
 */
package com.veltetor.webframe;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The browser's page settings.
 */
public class BrowserSettings {
    private static final String TEXT_SIZE_LEVEL_KEY = "text_size_level";

    /** The text size: 0 auto, 1 small, 2 normal (default), 3 big, 4 extra (WebTextSize's levels). */
    public static int getTextSizeLevel() {
        // The default 2 applies when nothing has been stored.
        return PreferenceUtils.get(CompatBrowser.getApplication(), TEXT_SIZE_LEVEL_KEY, 2);
    }

    public static void setTextSizeLevel(int level) {
        PreferenceUtils.put(CompatBrowser.getApplication(), TEXT_SIZE_LEVEL_KEY, level);
    }

    /** The web pages' text zoom in percent for the text size. */
    public static int getTextZoom() {
        int[] zooms = {100, 85, 100, 115, 130};
        int level = getTextSizeLevel();
        // Example: level 3 gives 115; levels 0 and 2 both give 100, and any stored value outside
        // 0..4 also falls back to 100.
        return level >= 0 && level < zooms.length ? zooms[level] : 100;
    }
}
