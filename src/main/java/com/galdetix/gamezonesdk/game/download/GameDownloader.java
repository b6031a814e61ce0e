/*
 * Downloads the file for a URL through the download provider and reports to a DownloadCallback.
 * startDownload first checks the stored record for the URL, and if that file already finished and
 * is still on disk, it completes at once with the path. Otherwise it stores the callback in a map
 * keyed by URL, picks the download directory, and starts a request whose notifier looks up the
 * current callback for the URL at each event. The entry is removed on failure, on success or on a
 * directory error, and after that, events for the URL are ignored.
 */
package com.galdetix.gamezonesdk.game.download;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.InstallUtils;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.providers.downloads.DownloadEntity;
import com.providers.downloads.DownloadManager;
import com.providers.downloads.DownloadNotifierAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GameDownloader implements Downloader {
    /**
     * Every read and write synchronizes on the map itself. The map holds one entry per URL, and
     * the latest caller wins.
     */
    private final HashMap<String, DownloadCallback> callbacks = new HashMap<>();

    @Override
    public void startDownload(String url, DownloadCallback downloadCallback) {
        // A null callback starts nothing, because no result could be reported.
        if (downloadCallback == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "url is empty download error");
            downloadCallback.onError();
            return;
        }

        final DownloadManager downloadManager = DownloadManager.getInstance(GameZoneSdk.getApplication());

        // On old systems a failed record with unknown size is cleared before retrying
        DownloadEntity entity = queryEntity(downloadManager, url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The record is not queried again after clearing. Because the check below requires
            // STATUS_SUCCESS, a cleared failed record cannot short-circuit.
            if (entity != null && entity.mTotalBytes < 0 && entity.mStatus == DownloadEntity.STATUS_FAILED) {
                downloadManager.clearDownloadRecordIfExists(url);
            }
        }

        // A finished record whose file still exists is reused. The callback gets the stored path
        // and is never registered, so it receives no onStart.
        if (entity != null && !TextUtils.isEmpty(entity.mActualDes)) {
            File file = new File(entity.mActualDes);
            if (entity.mStatus == DownloadEntity.STATUS_SUCCESS && file.exists()) {
                downloadCallback.onComplete(entity.mActualDes);
                return;
            }
        }

        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "about to download", "callback is", downloadCallback.toString());
        synchronized (callbacks) {
            DownloadCallback cb = callbacks.get(url);
            // An entry already present means an earlier call for this URL has not ended. The new
            // caller gets onStart at once and then replaces the old callback, which receives
            // nothing more.
            if (cb != null) {
                downloadCallback.onStart();
            }
            callbacks.put(url, downloadCallback);
        }

        File downloadDir;
        // A directory set by the host app takes precedence over the SDK default.
        if (!TextUtils.isEmpty(GameSDKConfig.getDownloadDir())) {
            GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "host download dir is not empty");
            downloadDir = new File(GameSDKConfig.getDownloadDir());
        } else {
            downloadDir = InstallUtils.getDownloadDir();
        }

        // The directory is not created here. A missing directory fails the call and drops the
        // callback that was just registered.
        if (downloadDir == null || !downloadDir.exists()) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "download dir is null or not exist, download error");
            downloadCallback.onError();
            removeCallback(url);
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(url);
        // 禁用自动重试
        request.setMaxRetryNumber(0);
        request.setDownloadDir(Uri.parse(downloadDir.getAbsolutePath()));
        downloadManager.forceDownload(request, new DownloadNotifierAdapter() {
            // Each event reads the current callback for the URL instead of keeping
            // downloadCallback, so a replacement made by a later startDownload receives the
            // remaining events.
            @Override
            public void notifyEntity(DownloadEntity entity) {
                super.notifyEntity(entity);
                if (entity == null) {
                    return;
                }

                DownloadCallback cb = getCallback(url);
                // No entry means this URL already ended or failed during setup, so stray events
                // are dropped.
                if (cb == null) {
                    return;
                }

                GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "listener is", cb.toString());
                switch (entity.mStatus) {
                    case DownloadEntity.STATUS_RUNNING:
                        // Integer percent, truncated. For example, 1023 of 2048 bytes gives 102300
                        // / 2048 = 49.
                        // An unknown (-1) or empty (0) total gives no percent.
                        if (entity.mTotalBytes > 0) {
                            cb.onProgress((int) (entity.mCurrentBytes * 100 / entity.mTotalBytes));
                        }
                        break;
                    case DownloadEntity.STATUS_FAILED:
                        GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "download fail:", entity.toString());
                        cb.onError();
                        // Removing the entry on both terminal states lets a later startDownload
                        // for the URL register fresh, without the early onStart above.
                        removeCallback(url);
                        break;
                    case DownloadEntity.STATUS_SUCCESS:
                        cb.onComplete(entity.mActualDes);
                        removeCallback(url);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void notifyStart() {
                super.notifyStart();
                DownloadCallback cb = getCallback(url);
                if (cb != null) {
                    cb.onStart();
                }
            }
        });
    }

    private DownloadCallback getCallback(String url) {
        synchronized (callbacks) {
            return callbacks.get(url);
        }
    }

    private void removeCallback(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (callbacks) {
            callbacks.remove(url);
        }
    }

    /**
     * Returns the first record the provider lists for the URL. It returns null when there is no
     * record, the manager is null or the URL is empty.
     */
    private DownloadEntity queryEntity(DownloadManager manager, String url) {
        if (manager == null || TextUtils.isEmpty(url)) {
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByUri(url);
        List<DownloadEntity> entities = manager.query(query);
        if (entities != null && entities.size() != 0) {
            return entities.get(0);
        }
        return null;
    }
}
