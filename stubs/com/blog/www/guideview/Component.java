/*
 * Stand-in for the guide-view library's Component (com.blog.www.guideview; modified copy): a view the guide shows
 * next to its highlighted target.
 */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_BOTTOM = 0;
    int ANCHOR_TOP = 1;

    View getView(LayoutInflater inflater);

    /** Where the view goes: ANCHOR_BOTTOM (below the target) or ANCHOR_TOP (above it). */
    int getAnchor();
}
