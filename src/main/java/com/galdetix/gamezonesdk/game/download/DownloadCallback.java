/*
 * Download lifecycle: start, percent progress, the finished file's path, or failure.
 */
package com.galdetix.gamezonesdk.game.download;

/**
 * 下载回调，progress 为百分比
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onComplete(String path);

    void onError();
}
