/*
 * Tracks the current night-mode rule version in PreferenceUtils and derives its file name from it.
 * It marks files of other versions as expired and loads one file's script into a shared string.
 */
package com.veltetor.cloudrule;

import android.text.TextUtils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StreamUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The night-mode rule: a script for web pages, saved per version as night_mode_&lt;version&gt;.js; files of
 * other versions are expired.
 */
public class NightModeRuleManager {
    private static final String VERSION_KEY = "night_mode_version";
    private static final String PREFIX = "night_mode_";
    private static final String SUFFIX = ".js";
    private static volatile String nightModeJs;

    public static String getFileName(String version) {
        // Version "3" gives night_mode_3.js.
        return PREFIX + version + SUFFIX;
    }

    public static boolean isNightModeFile(String fileName) {
        return fileName != null && fileName.startsWith(PREFIX) && fileName.endsWith(SUFFIX);
    }

    public static boolean isExpiredFile(String fileName) {
        // With version "3", night_mode_2.js is expired, night_mode_3.js is not, and white_sites is
        // not a night-mode file at all. While no version is stored the current name is
        // night_mode_.js, so every other night-mode file counts as expired.
        return isNightModeFile(fileName) && !TextUtils.equals(fileName, getFileName(getVersion()));
    }

    public static void loadNightModeFile(String fileName) {
        // Lines are trimmed and blank ones dropped before joining with newlines, and a missing
        // file loads an empty string. The field is volatile, so the new script is visible to other
        // threads.
        nightModeJs = TextUtils.join("\n", StreamUtils.readFileLines(CompatBrowser.getApplication(), fileName));
    }

    /** The loaded night-mode script (null before one is loaded). */
    public static String getNightModeJs() {
        return nightModeJs;
    }

    public static void setVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), VERSION_KEY, version);
    }

    public static String getVersion() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), VERSION_KEY, "");
    }
}
