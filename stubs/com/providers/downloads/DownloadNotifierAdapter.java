/*
 * Stand-in for the download provider's notifier (com.providers.downloads, not served): told on the main thread
 * when a download starts and whenever its record changes. Overridden by callers; does nothing itself.
 */
package com.providers.downloads;

public class DownloadNotifierAdapter {

    public void notifyStart() {
    }

    public void notifyEntity(DownloadEntity entity) {
    }
}
