/*
 * Builds a live-room web tab whose page address carries the room's parameters as a query, stored
 * through loadUrl until the view loads it.
 */
package com.veltetor.starunion.livetask;

import android.os.Bundle;

import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.webframe.UrlBuilder;

import java.util.HashMap;

/**
 * A live room's web page.
 */
public class H5LiveFragment extends BaseBridgeWebViewFragment {
    private static final String LIVE_URL = "https://live.example/room.html";

    /** source: where the room was opened from; position: its place in a list (-1: none). */
    public static H5LiveFragment newInstance(String roomId, String source, int position, boolean autoPlay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("source", source);
        // autoplay is sent as "1" or "0".
        params.put("autoplay", autoPlay ? "1" : "0");
        // E.g. position 3 adds position=3, while -1 leaves the parameter out.
        if (position >= 0) {
            params.put("position", String.valueOf(position));
        }
        H5LiveFragment fragment = new H5LiveFragment();
        fragment.setArguments(new Bundle());
        fragment.loadUrl(UrlBuilder.appendParams(LIVE_URL, params));
        return fragment;
    }
}
