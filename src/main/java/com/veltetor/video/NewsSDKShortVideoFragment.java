/*
 * Builds a row of tabs from a string-array resource of channel ids and a text view that shows the
 * selected channel and its refresh count, then selects the channel named in its arguments.
 * Selecting resets the refresh count and redraws; refreshing increments it and redraws. The enter
 * animation follows the leftIn flag, and the background follows the base fragment's night mode.
 */
package com.veltetor.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The short-video tab: its channels and the list of the selected one.
 */
public class NewsSDKShortVideoFragment extends BaseFragment {
    /**
     * Used when the requested id is not among the resource's channels, including when the id is
     * null.
     */
    public static final String DEFAULT_ID = "recommend";
    private static final String ARG_CHANNEL = "channel";
    private String channel;
    private int refreshCount;
    private boolean leftIn;
    private TextView listView;

    /** Opens on the channel with the id (the first channel when the id is none of them). */
    public static NewsSDKShortVideoFragment newInstance(String channelId) {
        NewsSDKShortVideoFragment fragment = new NewsSDKShortVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        for (final String id : channels()) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(id);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(v -> selectChannel(id));
            tabs.addView(tab);
        }
        root.addView(tabs);
        listView = new TextView(inflater.getContext());
        root.addView(listView);
        // Runs after listView exists, because show writes to it; a missing arguments bundle
        // selects the default channel.
        selectChannel(getArguments() == null ? null : getArguments().getString(ARG_CHANNEL));
        setNightMode(nightMode);
        return root;
    }

    private List<String> channels() {
        // Reads the resource on every call, so channels() needs the fragment to be attached to a
        // context.
        return Arrays.asList(getResources().getStringArray(R.array.short_video_channels));
    }

    public void selectChannel(String id) {
        // Example: an id "xyz" that is not in the array becomes DEFAULT_ID, and the count starts
        // again at 0.
        channel = channels().contains(id) ? id : DEFAULT_ID;
        refreshCount = 0;
        show();
    }

    public void refreshCurrentNewsList() {
        refreshCount++;
        show();
    }

    private void show() {
        // Null before onCreateView, so an earlier select or refresh only updates the fields.
        if (listView != null) {
            listView.setText("videos: " + channel + " (refreshed " + refreshCount + ")");
        }
    }

    /** leftIn: the tab comes in from the left when first shown. */
    public void setLeftIn(boolean leftIn) {
        this.leftIn = leftIn;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in from the left only when entering while leftIn is set; null keeps the default
        // transition.
        return enter && leftIn && getContext() != null
                ? AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left) : null;
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        if (getView() != null) {
            // Reads this.nightMode, the field the super call just set, rather than the argument,
            // which may be null.
            getView().setBackgroundResource(this.nightMode ? R.color.B011 : R.color.B010);
        }
    }
}
