/*
 * Lists BuildConfig.BUILD_PROPERTIES as plain text in a scrolling view built without a layout
 * file.
 */
package com.veltetor.setting.config;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltetor.BuildConfig;

import java.util.Map;

/**
 * The hidden page with the build's properties (opened by ten quick taps on the text-size dialog's title).
 */
public class BuildConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : BuildConfig.BUILD_PROPERTIES.entrySet()) {
            // Writes one "key = value" line per entry, in the map's iteration order.
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text);
        ScrollView scrollView = new ScrollView(this);
        // The ScrollView holds the single TextView so that a long list can scroll.
        scrollView.addView(view);
        setContentView(scrollView);
    }
}
