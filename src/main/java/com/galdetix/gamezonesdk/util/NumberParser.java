/*
 * Lenient parsers that trim the input and return the caller's default for null, empty or malformed
 * text instead of throwing.
 */
package com.galdetix.gamezonesdk.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 数值解析，解析失败时返回默认值
 */
public class NumberParser {

    /**
     * 解析颜色值，如 #FFFF5140
     */
    public static int parse(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            // Color.parseColor throws for unknown formats, and the catch turns that into def; for
            // example, "abc" yields def.
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // " 42 " trims to 42, while "4.2" or text beyond the int range returns def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
