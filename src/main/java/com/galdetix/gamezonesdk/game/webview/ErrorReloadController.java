/*
 * Changes AgentWeb's main-frame error handling: an error on the URL last handed to the download
 * listener reloads the page instead of showing the standard error UI. Every other error goes to
 * the base behaviour, and the URL is read from the shared GameWebSettings.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class ErrorReloadController extends AgentWebUIControllerImplBase {

    private GameWebSettings settings;

    public ErrorReloadController(GameWebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        // Exact string match against the last recorded download URL; a null URL or missing
        // settings always takes the default path.
        if (failingUrl!=null&&settings!=null&&failingUrl.equals(settings.getDownloadUrl())){
            view.reload();
        }else {
            super.onMainFrameError(view, errorCode, description, failingUrl);
        }
    }
}
