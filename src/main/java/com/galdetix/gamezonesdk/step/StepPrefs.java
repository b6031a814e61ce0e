/*
 * Thin wrapper over PrefsUtils holding two values: the JSON step snapshot under DATA_KEY and the
 * last cleanup time under LAST_CLEAN_KEY.
 */
package com.galdetix.gamezonesdk.step;

import android.content.Context;

import com.galdetix.gamezonesdk.step.util.PrefsUtils;

/**
 * sharedpreferences数据存储
 */
class StepPrefs extends PrefsUtils {

    static final String DATA_KEY = "step_data";
    static final String LAST_CLEAN_KEY = "step_last_clean";

    static void setLastCleanTime(Context context, long time) {
        saveLongValue(context, LAST_CLEAN_KEY, time);
    }

    static void setData(Context context, String data) {
        saveString(context, DATA_KEY, data);
    }

    static String getData(Context context) {
        return getString(context, DATA_KEY);
    }

    static long getLastCleanTime(Context context) {
        // Defaults to 0, so the first cleanup check deletes old rows.
        return getLong(context, LAST_CLEAN_KEY, 0);
    }

}
