/*
 * Stand-in for the OkGo HTTP engine (com.lzy.okgo, not served): real GET/POST over HttpURLConnection on a
 * background thread, the answer converted by the callback there and delivered on the Android main thread.
 * When the system property stubs.server is set, requests go to the server stand-in (see serverUrl).
 */
package com.lzy.okgo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OkGo {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "okgo");
        t.setDaemon(true);
        return t;
    });

    private OkGo() {
    }

    /**
     * The URL a network stand-in really opens: with stubs.server set (e.g. http://127.0.0.1:8765), scheme,
     * host and port are replaced by it, path and query kept; otherwise the URL as given.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /**
     * OkGo's own get takes only the URL and returns a request builder that is given the params and
     * callback; here one static call builds the query and sends it.
     */
    public static <T> void get(String url, HttpParams params, AbsCallback<T> callback) {
        String query = encode(params);
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        EXECUTOR.execute(() -> execute(full, null, callback));
    }

    public static <T> void post(String url, HttpParams params, AbsCallback<T> callback) {
        String body = encode(params);
        EXECUTOR.execute(() -> execute(url, body, callback));
    }

    private static <T> void execute(String url, String formBody, AbsCallback<T> callback) {
        Response<T> response;
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            // 15 seconds here, where OkGo's client defaults to 60 seconds for its timeouts.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(formBody.getBytes("UTF-8"));
                }
            }
            code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                text = bytes.toString("UTF-8");
            }
            response = new Response<>(callback == null ? null : callback.convertResponse(text), code, null);
        } catch (Throwable e) {
            response = new Response<>(null, code, e);
        }
        if (callback == null) {
            return;
        }
        final Response<T> result = response;
        // OkGo also calls the callback's onStart before the request and onFinish after onSuccess
        // or onError; this stub calls neither.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        });
    }

    private static String encode(HttpParams params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            }
        }
        return sb.toString();
    }
}
