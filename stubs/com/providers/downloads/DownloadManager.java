/*
 * Stand-in for the download provider's manager (com.providers.downloads, not served): downloads a URL over HTTP
 * into a folder on a background thread, keeps one record per URL (in memory) and tells the request's notifier on
 * the main thread as the download starts, as bytes arrive and when it ends. Requests go through
 * OkGo.serverUrl, so stubs.server points them at the server stand-in.
 */
package com.providers.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    public static class Request {
        final String url;
        int maxRetry;
        Uri dir;

        public Request(String url) {
            this.url = url;
        }

        public void setMaxRetryNumber(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        /** The folder to write into; a file: Uri or a bare path. */
        public void setDownloadDir(Uri dir) {
            this.dir = dir;
        }
    }

    public static class Query {
        String uri;

        public void setFilterByUri(String uri) {
            this.uri = uri;
        }
    }

    private static DownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadEntity> records = new HashMap<>();
    /** The notifier of each running download; a later forceDownload of the same URL takes it over. */
    private final Map<String, DownloadNotifierAdapter> running = new HashMap<>();
    private boolean debug;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Records left running by a download that no longer runs are marked failed. */
    public synchronized void initDownloadStatus() {
        for (DownloadEntity e : records.values()) {
            if (e.mStatus == DownloadEntity.STATUS_RUNNING && !running.containsKey(e.mUri)) {
                e.mStatus = DownloadEntity.STATUS_FAILED;
            }
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized List<DownloadEntity> query(Query query) {
        List<DownloadEntity> result = new ArrayList<>();
        for (DownloadEntity e : records.values()) {
            if (query == null || query.uri == null || query.uri.equals(e.mUri)) {
                result.add(e.copy());
            }
        }
        return result;
    }

    public synchronized void clearDownloadRecordIfExists(String url) {
        if (!running.containsKey(url)) {
            records.remove(url);
        }
    }

    /** Downloads even when a record exists; while the URL is already downloading, the new notifier takes it over. */
    public void forceDownload(final Request request, DownloadNotifierAdapter notifier) {
        synchronized (this) {
            boolean active = running.containsKey(request.url);
            running.put(request.url, notifier);
            if (active) {
                return;
            }
            DownloadEntity entity = new DownloadEntity();
            entity.mUri = request.url;
            entity.mStatus = DownloadEntity.STATUS_RUNNING;
            records.put(request.url, entity);
        }
        Thread thread = new Thread(() -> {
            notifyStart(request.url);
            boolean done = false;
            for (int i = 0; i <= request.maxRetry && !done; i++) {
                done = download(request);
            }
            if (!done) {
                finish(record(request.url));
            }
        }, "download");
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns true when the download ended successfully; a failure leaves the record failed. */
    private boolean download(Request request) {
        DownloadEntity entity = record(request.url);
        HttpURLConnection conn = null;
        File file = null;
        try {
            conn = (HttpURLConnection) new URL(OkGo.serverUrl(request.url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            String dir = request.dir == null ? null : request.dir.getPath();
            file = new File(dir, URLUtil.guessFileName(request.url,
                    conn.getHeaderField("Content-Disposition"), conn.getContentType()));
            synchronized (this) {
                entity.mActualDes = file.getAbsolutePath();
                entity.mTotalBytes = conn.getContentLengthLong();
                entity.mCurrentBytes = 0;
                entity.mStatus = DownloadEntity.STATUS_RUNNING;
            }
            notifyEntity(entity);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                long lastPercent = 0;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    long percent;
                    synchronized (this) {
                        entity.mCurrentBytes += n;
                        percent = entity.mTotalBytes > 0 ? entity.mCurrentBytes * 100 / entity.mTotalBytes : -1;
                    }
                    // the notifier hears of each whole percent (or of each chunk while the size is unknown)
                    if (percent < 0 || percent != lastPercent) {
                        lastPercent = percent;
                        notifyEntity(entity);
                    }
                }
            }
            synchronized (this) {
                entity.mStatus = DownloadEntity.STATUS_SUCCESS;
            }
            finish(entity);
            return true;
        } catch (Exception e) {
            log("download failed " + request.url + ": " + e);
            if (file != null) {
                file.delete();
            }
            synchronized (this) {
                entity.mStatus = DownloadEntity.STATUS_FAILED;
            }
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private synchronized DownloadEntity record(String url) {
        return records.get(url);
    }

    private void finish(DownloadEntity entity) {
        notifyEntity(entity);
        synchronized (this) {
            running.remove(entity.mUri);
        }
    }

    /** The notifier is taken now, so that the start reaches it before the download's progress and end. */
    private void notifyStart(final String url) {
        DownloadNotifierAdapter notifier = notifier(url);
        if (notifier != null) {
            main.post(notifier::notifyStart);
        }
    }

    private void notifyEntity(DownloadEntity entity) {
        final DownloadEntity snapshot;
        final DownloadNotifierAdapter notifier;
        synchronized (this) {
            snapshot = entity.copy();
            notifier = running.get(entity.mUri);
        }
        if (notifier != null) {
            main.post(() -> notifier.notifyEntity(snapshot));
        }
    }

    private synchronized DownloadNotifierAdapter notifier(String url) {
        return running.get(url);
    }

    private void log(String msg) {
        if (debug) {
            Log.d("DownloadManager", msg);
        }
    }
}
