/*
 * Holds optional look-and-feel settings for the GameZone screens. Color setters take strings and
 * turn them into ints with NumberParser.parse and a fallback. The header and progress colors fall
 * back to #FFFF5140, and the title and background colors fall back to 0. Drawables are not stored
 * but fetched from a DrawableCallback on each call.
 */
package com.galdetix.gamezonesdk.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.galdetix.gamezonesdk.game.DrawableCallback;
import com.galdetix.gamezonesdk.util.NumberParser;

/**
 * description: 对GameZone的界面进行定制,不调用或者不设置，则按默认处理
 */
public class UIConfig {
    /**
     * All four colors read 0 until their setter runs. An unset header or progress color is
     * therefore 0, because the #FFFF5140 fallback is only passed to NumberParser inside the
     * setters.
     */
    private int headerColor;
    private int backgroundColor;
    private int titleTextColor;
    private int webViewProgressColor;
    private DrawableCallback mDrawableCallback;
    private int mHeaderTopMargin;

    /**
     * 设置头部颜色
     */
    public void setHeaderColor(String headerColor) {
        // 默认 #FFFF5140
        this.headerColor = NumberParser.parse(headerColor, Color.parseColor("#FFFF5140"));
    }

    /**
     * 设置头部标题颜色
     */
    public void setTitleTextColor(String titleTextColor) {
        // Falls back to 0, which as an Android ARGB int is fully transparent black.
        this.titleTextColor = NumberParser.parse(titleTextColor, 0);
    }

    /**
     * 设置背景色
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = NumberParser.parse(backgroundColor, 0);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setWebViewProgressColor(String webViewProgressColor) {
        // 默认 #FFFF5140
        this.webViewProgressColor = NumberParser.parse(webViewProgressColor, Color.parseColor("#FFFF5140"));
    }

    public int getWebViewProgressColor() {
        return webViewProgressColor;
    }

    public void setDrawableCallback(DrawableCallback callback) {
        this.mDrawableCallback = callback;
    }

    /**
     * Returns null when no callback is set. Otherwise it calls the callback anew each time rather
     * than caching the result.
     */
    public Drawable getBackDrawable() {
        return mDrawableCallback != null ? mDrawableCallback.getBackDrawable() : null;
    }

    public Drawable getWebViewLoadingDrawable() {
        return mDrawableCallback != null ? mDrawableCallback.getWebViewLoadingDrawable() : null;
    }

    /**
     * 设置头部的顶部边距
     */
    public void setHeaderTopMargin(int headerTopMargin) {
        mHeaderTopMargin = headerTopMargin;
    }

    public int getHeaderTopMargin() {
        return mHeaderTopMargin;
    }
}
