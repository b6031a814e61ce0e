/*
 * Loads the white-list file into a shared list on reload and matches hosts against it; the list's
 * version is kept in PreferenceUtils.
 */
package com.veltetor.cloudrule;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.StreamUtils;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * The white-listed sites: the private file white_sites (the bundled list copied on first launch, later the
 * downloaded white_domain rule), one host per line.
 */
public class WhiteSitesManager {
    private static final String FILE_NAME = "white_sites";
    private static final String VERSION_KEY = "white_sites_version";
    /**
     * The list stays empty until reload runs. reload swaps in a new list, so a check that is
     * already looping keeps the old one.
     */
    private static volatile List<String> sites = new ArrayList<>();

    public static void reload() {
        sites = StreamUtils.readFileLines(CompatBrowser.getApplication(), FILE_NAME);
    }

    /** Whether the host is a listed site or one of its subdomains. */
    public static boolean isWhiteSite(String host) {
        for (String site : sites) {
            // The leading dot makes "m.a.com" match a.com but not "ba.com". Matching is
            // case-sensitive, and a null host never matches.
            if (host != null && (host.equals(site) || host.endsWith("." + site))) {
                return true;
            }
        }
        return false;
    }

    public static void setVersion(String version) {
        PreferenceUtils.put(CompatBrowser.getApplication(), VERSION_KEY, version);
    }

    public static String getVersion() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), VERSION_KEY, "");
    }
}
