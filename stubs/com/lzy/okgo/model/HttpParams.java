/*
 * Stand-in for OkGo's HttpParams (com.lzy.okgo, not served): the request parameters, kept in insertion order.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    /**
     * One String per key here; OkGo's urlParamsMap maps each key to a list of values.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** replace is accepted for the callers' form; a key holds one value, so a later put always replaces it. */
    public void put(String key, String value, boolean... replace) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }
}
