/*
 * Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb 4.0.x, not on a served registry): global settings.
 */
package com.just.agentweb;

import android.os.Build;
import android.webkit.WebView;

public class AgentWebConfig {

    /** Lets the WebViews' pages be inspected from a desktop debugger. */
    public static void debug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
