/*
 * Builds the my-menu web tab: newInstance stores its page through loadUrl in the fragment's
 * arguments, and the base class loads it once the view is created.
 */
package com.veltetor.homepages;

import android.os.Bundle;

import com.veltetor.jsbridge.BaseBridgeWebViewFragment;

/**
 * The "mine" tab's page.
 */
public class MyMenuWebFragment extends BaseBridgeWebViewFragment {
    private static final String MY_MENU_URL = "https://my.example/menu.html";

    public static MyMenuWebFragment newInstance() {
        MyMenuWebFragment fragment = new MyMenuWebFragment();
        fragment.setArguments(new Bundle());
        fragment.loadUrl(MY_MENU_URL);
        return fragment;
    }
}
