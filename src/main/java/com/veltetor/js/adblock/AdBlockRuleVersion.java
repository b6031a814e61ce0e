/*
 * Stores the version strings of the three ad-block rule files in the app's preferences, one key
 * each, so a rule update can be compared against what is installed.
 */
package com.veltetor.js.adblock;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * Versions of the installed ad-block rule files.
 */
public class AdBlockRuleVersion {
    private static final String ABP_KEY = "adblock_abp_version";
    private static final String EX_KEY = "adblock_ex_version";
    private static final String WHITE_LIST_KEY = "adblock_white_list_version";

    public static void setAbpVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), ABP_KEY, version);
    }

    public static String getAbpVersion() {
        // An empty string is passed as the default for a key never written; the other two getters
        // do the same.
        return PreferenceUtils.get(CompatBrowser.getApplication(), ABP_KEY, "");
    }

    public static void setExVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), EX_KEY, version);
    }

    public static String getExVersion() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), EX_KEY, "");
    }

    public static void setWhiteListVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), WHITE_LIST_KEY, version);
    }

    public static String getWhiteListVersion() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), WHITE_LIST_KEY, "");
    }
}
