/*
 * Configures AgentWeb's WebView settings for the game zone and replaces the web view's download
 * handling with the SDK downloader. Cache mode follows connectivity, and the SDK's extra parameter
 * is appended to the user agent. When a page starts a download, the listener records the URL here
 * (ErrorReloadController reads it) and checks free storage. It then downloads with a notification,
 * pushes progress to the page through GameJsBridge, and finally passes the file to the host's
 * installer or the built-in one. A progress of -1 tells the page the download failed or could not
 * start; 100 tells it the download finished.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebListenerManager;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.game.download.DownloadCallback;
import com.galdetix.gamezonesdk.game.download.Downloader;
import com.galdetix.gamezonesdk.game.install.GameInstaller;
import com.galdetix.gamezonesdk.game.install.Installer;
import com.galdetix.gamezonesdk.game.js.GameJsBridge;
import com.galdetix.gamezonesdk.game.notification.DownloadNotification;
import com.galdetix.gamezonesdk.game.notification.DownloadNotificationCache;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.util.InstallUtils;
import com.galdetix.gamezonesdk.util.NetworkUtils;

import java.lang.ref.WeakReference;

public class GameWebSettings extends AbsAgentWebSettings {

    /**
     * URL from the most recent onDownloadStart; each new download overwrites it, and it is null
     * until the first.
     */
    public String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public WebSettings getWebSettings() {
        WebSettings webSettings = super.getWebSettings();
        if (webSettings!=null){
            // Online, normal HTTP caching applies; offline, cached copies are served even when
            // expired, and the network is used only if nothing is cached.
            if (NetworkUtils.isNetworkAvailable()){
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        if (!TextUtils.isEmpty(GameZoneSdk.extraParam)) {
            // Appended with no separator, so any spacing must already be part of extraParam.
            webSettings.setUserAgentString(webSettings.getUserAgentString().concat(GameZoneSdk.extraParam));
        }
        return webSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        // The listener passed in is ignored; the SDK listener is always installed and is given
        // this settings object so it can record the download URL.
        return super.setDownloader(webView, new GameDownloadListener(webView,this));
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {

    }


    public static class GameDownloadListener implements DownloadListener {

        /**
         * Last percentage sent to the page, starting at -1; all downloads started through this
         * listener share it.
         */
        private int progress = -1;
        /**
         * Weak so a running download does not keep the view alive; it stays null when the view is
         * not a GameWebView, and progress is then synced with a null view.
         */
        private WeakReference<GameWebView> webViewRef;
        private Downloader downloader;
        private GameWebSettings settings;

        GameDownloadListener(WebView webView,GameWebSettings settings) {
            if (webView instanceof GameWebView) {
                webViewRef = new WeakReference<>((GameWebView) webView);
            }
            // Fetched once here; if it is null, onDownloadStart still records the URL and checks
            // space but starts nothing.
            this.downloader = GameZoneSdk.getDownloader();
            this.settings=settings;
        }

        @Override
        public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
            if (settings!=null){
                settings.downloadUrl=url;
            }
            // Compares free data space with the declared size; an unknown length reported as a
            // negative value always passes.
            if (InstallUtils.getAvailableDataSpace() < contentLength) {
                GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "available size is less than download file");
                GameJsBridge.syncDownloadProgress(getWebView(), url, -1);
                return;
            }
            if (this.downloader != null) {
                downloader.startDownload(url, new DownloadCallback() {

                    private DownloadNotification notification;

                    @Override
                    public void onStart() {
                        notification = DownloadNotificationCache.getOrCreate(url);
                        // The file name for the notification is guessed from the URL, the
                        // Content-Disposition header and the MIME type.
                        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                        notification.showStartNotification(fileName);
                    }

                    @Override
                    public void onComplete(String path) {
                        // The notification is null if onStart never ran, so cancelling is skipped
                        // in that case.
                        if (notification != null) {
                            notification.cancel();
                        }
                        // The page is told 100 before installation begins, whether or not the
                        // returned path is usable.
                        GameJsBridge.syncDownloadProgress(getWebView(), url, 100);
                        if (!TextUtils.isEmpty(path)) {
                            // An installer supplied by the host takes priority; the built-in
                            // GameInstaller is used only when none is set.
                            Installer installer = GameSDKConfig.getInstaller();
                            if (installer != null) {
                                installer.install(path);
                            } else {
                                GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "host installer is null ,use default installer");
                                GameInstaller.getInstance().install(path);
                            }
                        } else {
                            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "download onComplete file path is empty");
                        }
                    }

                    @Override
                    public void onError() {
                        if (notification != null) {
                            notification.cancel();
                        }
                        GameJsBridge.syncDownloadProgress(getWebView(), url, -1);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Repeated values are dropped so the page and the notification see only
                        // changes; for example, 5, 5, 6 sends 5 and then 6.
                        if (GameDownloadListener.this.progress != progress) {
                            GameDownloadListener.this.progress = progress;
                            GameJsBridge.syncDownloadProgress(getWebView(), url, GameDownloadListener.this.progress);
                            if (notification != null) {
                                notification.updateProgress(progress);
                            }
                        }

                    }
                });
            }
        }

        private GameWebView getWebView() {
            if (webViewRef != null) {
                return webViewRef.get();
            }
            return null;
        }
    }
}
