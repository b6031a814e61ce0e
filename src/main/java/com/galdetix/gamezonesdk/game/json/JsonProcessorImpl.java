/*
 * Serializes objects to JSON for the xbridge library through the shared JsonUtils instance,
 * returning null for a null object.
 */
package com.galdetix.gamezonesdk.game.json;

import com.light2345.xbridge.JsonProcessor;
import com.galdetix.gamezonesdk.util.JsonUtils;

/**
 * JSON数据处理类
 */

public class JsonProcessorImpl implements JsonProcessor {
    @Override
    public String toJsonString(Object obj) {
        if (obj == null) {
            return null;
        }
        return JsonUtils.getInstance().toJson(obj);
    }
}
