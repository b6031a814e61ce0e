/*
 * Holds the allowed URL schemes in a volatile list that reload swaps for a fresh read of the file,
 * and keeps the list's version in preferences.
 */
package com.veltetor.js.appwhite;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StreamUtils;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps web pages may open (one URL scheme per line of the private file appwhiterules.txt) and its version.
 */
public class AppWhiteListConfig {
    static final String FILE_NAME = "appwhiterules.txt";
    private static final String VERSION_KEY = "app_white_list_version";
    /**
     * Starts empty, so isWhiteApp is false for every scheme until reload runs.
     */
    private static volatile List<String> schemes = new ArrayList<>();

    public static void reload() {
        schemes = StreamUtils.readFileLines(CompatBrowser.getApplication(), FILE_NAME);
    }

    public static boolean isWhiteApp(String scheme) {
        // An exact, case-sensitive match against whole lines.
        return schemes.contains(scheme);
    }

    public static void setVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), VERSION_KEY, version);
    }

    public static String getVersion() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), VERSION_KEY, "");
    }
}
