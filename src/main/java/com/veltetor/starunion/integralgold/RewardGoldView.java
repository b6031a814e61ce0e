/*
 * A TextView whose right margin and alpha follow the news panel: the end states are set here,
 * while positions in between come from the caller through setMargin and setGoldAlpha.
 */
package com.veltetor.starunion.integralgold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The gold-coin entry beside the home page's search bar: it slides in from the right edge as the news panel
 * rises and is fully shown only while the news is expanded.
 */
public class RewardGoldView extends TextView {

    public RewardGoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updatePanelState(SlidingUpPanelLayout.PanelState state) {
        // Only EXPANDED and COLLAPSED change anything; other panel states keep the last margin and
        // alpha.
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            setMargin(0);
            setGoldAlpha(1f);
        } else if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // A margin of minus the width pushes the view fully past the edge, e.g. a width of
            // 120px gives -120; before layout the width is 0.
            setMargin(-getWidth());
            setGoldAlpha(0f);
        }
    }

    /** The right margin (negative: partly past the right edge). */
    public void setMargin(int margin) {
        // Requires margin layout params from the parent; setLayoutParams makes the new margin take
        // effect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.rightMargin = margin;
        setLayoutParams(lp);
    }

    public void setGoldAlpha(float alpha) {
        setAlpha(alpha);
    }
}
