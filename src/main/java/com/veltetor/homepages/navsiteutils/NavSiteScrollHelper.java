/*
 * Tracks one pull distance in px against a range of 96dp converted by the display density; the
 * stored pull decides isAtTop, while the stretch is computed from each call's argument alone.
 */
package com.veltetor.homepages.navsiteutils;

import android.content.Context;

/**
 * Follows a pull-down on the home page's site links: how far it went, how much the page stretches for it, and
 * whether it went far enough (to the top of its range) to open the news.
 */
public class NavSiteScrollHelper {
    private final float range;
    private float pulled;

    public NavSiteScrollHelper(Context context) {
        // At density 3 the range is 288px.
        range = 96 * context.getResources().getDisplayMetrics().density;
    }

    /** distance: how far the finger has pulled down since it went down. */
    public void scrollBy(float distance) {
        // A negative pull counts as zero, so an upward move never makes isAtTop true.
        pulled = Math.max(0f, distance);
    }

    /** The part of the pull (px) the page stretches by, at most the range. */
    public int consumeScroll(float distance) {
        // E.g. with a range of 288, a pull of 400 gives 288 and a pull of -10 gives 0; the
        // fractional part is truncated.
        return (int) Math.min(range, Math.max(0f, distance));
    }

    public boolean isAtTop() {
        return pulled >= range;
    }
}
