/*
 * Keeps a scroll-bar thumb in step with a horizontally scrolled RecyclerView by mapping the scroll
 * fraction onto the free width of the thumb's parent.
 */
package com.veltetor.homepages.gametop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves the thumb along its track (its parent) as far as the list is scrolled.
 */
public class GameTopScrollListener extends RecyclerView.OnScrollListener {
    private final View thumb;

    public GameTopScrollListener(View thumb) {
        this.thumb = thumb;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        View track = (View) thumb.getParent();
        // range is zero or less when the content fits, so the thumb stays at 0 and no division by
        // zero occurs; e.g. range 1000-400=600 and offset 300 give 0.5, which moves a 50px thumb
        // on a 200px track by 75px.
        float fraction = range <= 0 ? 0f : (float) recyclerView.computeHorizontalScrollOffset() / range;
        thumb.setTranslationX(fraction * (track.getWidth() - thumb.getWidth()));
    }
}
