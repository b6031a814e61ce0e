/*
 * Starts downloading a url and reports its lifecycle to the given callback.
 */
package com.galdetix.gamezonesdk.game.download;

/**
 * 下载器
 */
public interface Downloader {
    void startDownload(String url, DownloadCallback callback);
}
