package com.veltetor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltetor.setting.WebTextSize;
import com.veltetor.utils.DefaultBrowserHelper;
import com.veltetor.webframe.BrowserSettings;

/**
 * The launcher screen: hosts the tabs (home page, news, game zone, ...) over the browser's web page.
 */
public class BrowserActivity extends FragmentActivity {

    /** Message 1 from DefaultBrowserHelper: the launch rules call for the set-default-browser prompt. */
    private final Handler tooltipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isFinishing()) {
                showSetDefaultPrompt();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        findViewById(R.id.browser_text_size).setOnClickListener(v -> new WebTextSize(
                size -> applyTextZoom(getWindow().getDecorView(), BrowserSettings.getTextZoom())).showFontSizeDialog(this));
        DefaultBrowserHelper.notifyIfShouldShowTooltip(getIntent(), tooltipHandler);
    }

    private void showSetDefaultPrompt() {
        DefaultBrowserHelper.recordTooltipShowDate();
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_set_default_message)
                .setPositiveButton(R.string.browser_set_default_ok, (d, w) -> DefaultBrowserHelper.showSetDefaultBrowserPage(this))
                .setNegativeButton(R.string.browser_set_default_close, (d, w) -> DefaultBrowserHelper.clearTooltipShown())
                .show();
    }

    private static void applyTextZoom(View view, int zoom) {
        if (view instanceof WebView) {
            ((WebView) view).getSettings().setTextZoom(zoom);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextZoom(((ViewGroup) view).getChildAt(i), zoom);
            }
        }
    }
}
