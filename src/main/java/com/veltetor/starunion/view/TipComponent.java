/*
 * Builds the view the guide shows next to a highlighted target: a centred vertical column with a
 * fixed text and, only if a listener was set before the view is built, a confirm button that
 * passes its click to that listener. Subclasses choose only the text resource, and the anchor is
 * always below the target.
 */
package com.veltetor.starunion.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.veltetor.R;

/**
 * A guide's tip below its target: a text and, when there is a click listener, a button that closes it.
 */
public class TipComponent implements Component {
    private final int textRes;
    /**
     * May stay null; getView reads it when it builds the view, so it must be set before the guide
     * asks for the view or no button is added.
     */
    private ClickComponentListener listener;

    public interface ClickComponentListener {
        void clickButton();
    }

    protected TipComponent(int textRes) {
        this.textRes = textRes;
    }

    public void setClickComponentListener(ClickComponentListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout tip = new LinearLayout(inflater.getContext());
        tip.setOrientation(LinearLayout.VERTICAL);
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(inflater.getContext());
        text.setText(textRes);
        text.setTextColor(inflater.getContext().getResources().getColor(R.color.home_mask_text));
        tip.addView(text);
        if (listener != null) {
            TextView button = new TextView(inflater.getContext());
            button.setText(R.string.guide_ok);
            button.setBackgroundResource(R.drawable.selector_fweather_retry_bg);
            button.setPadding(32, 12, 32, 12);
            button.setOnClickListener(v -> listener.clickButton());
            tip.addView(button);
        }
        return tip;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }
}
