/*
 * Adds query parameters to a URL through the platform Uri builder, which encodes each key and
 * value.
 */
package com.veltetor.webframe;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    /** The url with the params added to its query. */
    public static String appendParams(String url, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // HashMap iteration order is unspecified, so the order of the parameters in the result can
        // vary.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
