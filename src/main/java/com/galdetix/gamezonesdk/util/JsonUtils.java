/*
 * Wraps a single Gson instance for turning objects into JSON and JSON back into objects, lists and
 * lists of maps. The singleton comes from a lazy holder class whose constructor fills the static
 * gson field, so the conversion methods are used through getInstance(). Null or empty input, null
 * arguments and parse errors become "" for toJson and null for the other methods, with the
 * exception printed.
 */
package com.galdetix.gamezonesdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 类JsonUtils 的目的是提供基于Gson库的类
 */
public class JsonUtils {
    private static Gson gson;

    private JsonUtils() {
        gson = new Gson();
    }

    public static JsonUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * creates the instance once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final JsonUtils INSTANCE = new JsonUtils();
    }

    public String toJson(Object object) {
        String result = "";

        if (object == null) {
            return result;
        }

        if (null != gson) {
            try {
                result = gson.toJson(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public <T> T fromJson(String string, Class<T> outClass) {
        Object result = null;

        if (TextUtils.isEmpty(string)) {
            return (T) result;
        }

        if (null == outClass) {
            return (T) result;
        }

        if (null != gson) {
            try {
                result = gson.fromJson(string, outClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (T) result;
    }

    /**
     * typeClass must describe the whole list type, such as the type of a TypeToken<List<Foo>>; the
     * result is cast to List<T> unchecked.
     */
    public <T> List<T> fromJsonWithType(String string, Type typeClass) {
        List<T> result = null;

        if (TextUtils.isEmpty(string)) {
            return result;
        }

        if (null == typeClass) {
            return result;
        }

        if (null != gson) {
            try {
                result = gson.fromJson(string, typeClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public <T> List<Map<String, T>> fromJsonMapList(String string) {
        List<Map<String, T>> result = null;
        if (TextUtils.isEmpty(string)) {
            return result;
        }

        if (null != gson) {
            try {
                // T is a type variable here, so Gson sees no concrete value type; map values come
                // back as Gson's default types, such as Double for JSON numbers.
                TypeToken<List<Map<String, T>>> listType = new TypeToken<List<Map<String, T>>>() {
                };
                result = gson.fromJson(string, listType.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
