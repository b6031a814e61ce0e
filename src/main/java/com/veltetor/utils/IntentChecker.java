/*
 * Classifies a start intent into one of three integer codes.
 */
package com.veltetor.utils;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Tells how the browser was started: 1 = from the launcher icon, 2 = to view a link, 0 = anything else.
 */
public class IntentChecker {

    public static int checkType(Intent intent) {
        if (intent == null) {
            return 0;
        }
        // The launcher test runs first, so a launcher MAIN intent gives 1 even if it also carries
        // data.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return 1;
        }
        // A VIEW intent without a data URI falls through to 0.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getData() != null) {
            return 2;
        }
        return 0;
    }
}
