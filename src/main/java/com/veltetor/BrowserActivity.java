package com.veltetor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher screen: hosts the tabs (home page, news, game zone, ...) over the browser's web page.
 */
public class BrowserActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
    }
}
