/*
 * Stand-in for the environment switcher (com.galdetix.env, the maker's own module, not served): each project
 * registers the environment its build runs in ("st1", "st2", "st3", "https", "online"); the setting
 * "env_<project>" in the preferences file "env_switcher" (a tester's switch) overrides it.
 */
package com.galdetix.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class EnvSwitcher {
    private static final Map<String, String> REGISTERED = new HashMap<>();
    private static SharedPreferences prefs;

    public static void init(Application application) {
        prefs = application.getSharedPreferences("env_switcher", Context.MODE_PRIVATE);
    }

    public static void register(String value, String project) {
        REGISTERED.put(project, value);
    }

    /** The project's environment: the switched setting, else the registered one (null if neither). */
    public static String getProjectEnv(String project) {
        String registered = REGISTERED.get(project);
        return prefs == null ? registered : prefs.getString("env_" + project, registered);
    }
}
