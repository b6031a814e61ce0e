/*
 * Keeps each ad-block rule file's lines in memory in a process-wide singleton, keyed by file name;
 * a reload reads the file again and replaces that key's list in one put, so readers get either the
 * old list or the new one.
 */
package com.veltetor.js.adblock;

import com.veltetor.base.util.StreamUtils;
import com.veltetor.compats.CompatBrowser;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad-block rule sets, each read from its private rule file (one rule per line).
 */
public class AdFilter {
    private static final AdFilter INSTANCE = new AdFilter();
    private final Map<String, List<String>> rules = new ConcurrentHashMap<>();

    public static AdFilter getInstance() {
        return INSTANCE;
    }

    public void reloadAbpRules() {
        load("libadblockrules.txt");
    }

    public void reloadExRules() {
        load("libadblockextrules.txt");
    }

    public void reloadWhiteListRules() {
        load("libadwhitedomainrules.txt");
    }

    /** The loaded rules of the rule file. */
    public List<String> getRules(String fileName) {
        List<String> list = rules.get(fileName);
        // Before the first reload of a file, or for an unknown name, the shared empty list comes
        // back; callers must pass the same names the reload methods use.
        return list == null ? Collections.<String>emptyList() : list;
    }

    private void load(String fileName) {
        // ConcurrentHashMap takes no null values, so a null from readFileLines would throw here.
        rules.put(fileName, StreamUtils.readFileLines(CompatBrowser.getApplication(), fileName));
    }
}
