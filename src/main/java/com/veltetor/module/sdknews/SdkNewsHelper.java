/*
 * Builds ContainerFragment instances carrying one boolean argument under ARG_EMBEDDED; the public
 * factories all funnel into createNewsFragment and differ only in how they derive that flag. The
 * three static flags hold the news panel's state for the whole process, and the last write wins.
 */
package com.veltetor.module.sdknews;

import android.os.Bundle;

import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment;

/**
 * Creates the news plug-in's fragments and keeps the home page's news-panel state for it.
 */
public class SdkNewsHelper {
    public static final String ARG_EMBEDDED = "embedded";
    private static boolean sNewsDragging;
    private static boolean sNewsSettled;
    private static boolean sNewsExpanded;

    /** A news page inside the given parent (null: a page of its own). */
    public static ContainerFragment createFragmentForParent(Object parent) {
        // Any non-null parent, whatever its type, gives an embedded page; only the reference is
        // tested.
        return createNewsFragment(parent != null);
    }

    public static ContainerFragment createFragment() {
        // Same as createNewsFragment(false).
        return createNewsFragment(false);
    }

    public static ContainerFragment createFragmentWithFlag(boolean embedded) {
        return createNewsFragment(embedded);
    }

    /** embedded: the page sits inside another screen (the home page's panel or a tab). */
    public static ContainerFragment createNewsFragment(boolean embedded) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EMBEDDED, embedded);
        // Each call creates a new fragment with its own arguments.
        fragment.setArguments(args);
        return fragment;
    }

    public static void setNewsDragging(boolean dragging) {
        sNewsDragging = dragging;
    }

    public static void setNewsSettled(boolean settled) {
        sNewsSettled = settled;
    }

    public static void setNewsExpanded(boolean expanded) {
        sNewsExpanded = expanded;
    }
}
