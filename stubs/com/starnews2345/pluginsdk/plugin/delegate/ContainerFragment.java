/*
 * Stand-in for the news plug-in's container fragment (the news plug-in is not part of this app): a fragment
 * showing the plug-in's channel tabs and the current channel's list, which it can scroll to a channel and
 * refresh, or a news page opened over the list. It fetches no news.
 */
package com.starnews2345.pluginsdk.plugin.delegate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContainerFragment extends Fragment {
    public static final String[] CHANNELS = {"recommend", "hot", "video", "local"};
    private String currentChannel = CHANNELS[0];
    private int refreshCount;
    private TextView channelView;
    private String pageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (final String channel : CHANNELS) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(channel);
            tab.setOnClickListener(v -> scrollToChannel(channel));
            root.addView(tab);
        }
        channelView = new TextView(inflater.getContext());
        root.addView(channelView);
        show();
        return root;
    }

    /** Shows the channel's list when the plug-in has that channel. */
    public void scrollToChannel(String channel) {
        for (String known : CHANNELS) {
            if (known.equals(channel)) {
                currentChannel = channel;
                show();
            }
        }
    }

    public void refreshCurrentNewsList() {
        refreshCount++;
        show();
    }

    /** Opens a news page over the list. */
    public void loadUrl(String url) {
        pageUrl = url;
        show();
    }

    /** Closes the open news page; false when none is open. */
    public boolean goBack() {
        if (pageUrl == null) {
            return false;
        }
        pageUrl = null;
        show();
        return true;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    private void show() {
        if (channelView != null) {
            channelView.setText(pageUrl != null ? "news page: " + pageUrl
                    : "news: " + currentChannel + " (refreshed " + refreshCount + ")");
        }
    }
}
