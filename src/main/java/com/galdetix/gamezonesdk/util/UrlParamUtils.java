/*
 * appendParam inserts an encoded key=value before any fragment and picks "?" or "&" as the url
 * needs. getParam reads one query value and turns any failure into null.
 */
package com.galdetix.gamezonesdk.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * url 参数工具
 */
public class UrlParamUtils {

    /**
     * 追加参数 key=value（value 编码），url、key 或 value 为空时原样返回
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        String param = Uri.encode(key) + "=" + Uri.encode(value);
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        // "a.com/p#top" becomes "a.com/p?k=v#top" and "a.com/p?x=1" becomes "a.com/p?x=1&k=v",
        // while a trailing "?" or "&" is reused without adding another.
        if (base.indexOf('?') < 0) {
            base += "?";
        } else if (!base.endsWith("?") && !base.endsWith("&")) {
            base += "&";
        }
        return base + param + fragment;
    }

    /**
     * 读取参数，没有或无法读取时返回 null
     */
    public static String getParam(Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // getQueryParameter throws for non-hierarchical uris such as mailto: ones, and this
            // method returns null for them.
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }
}
