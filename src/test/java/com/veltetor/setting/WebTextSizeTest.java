/*
 * Checks the text-size dialog reached from the browser page: the normal size starts checked, and
 * repeated taps on the dialog's title open BuildConfigActivity. A tapped size is stored, closes
 * the dialog, and sets the text zoom of the open page and of a page created afterwards.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;

import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.setting.config.BuildConfigActivity;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebTextSizeTest {

    @Test
    public void browserOpensTheDialogWhoseTappedSizeIsStoredAndApplied() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Loads a blank page so that a WebView exists in the container and its zoom can be read.
        activity.showBrowserUrlPage(activity, false, "about:blank", "", 0);
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.browser_web_frag_container)).getChildAt(0);
        activity.findViewById(R.id.browser_text_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckedTextView) dialog.findViewById(R.id.text_normal)).isChecked());

        View title = dialog.findViewById(R.id.dialog_font_title);
        // Eleven taps on the title are what it takes to start BuildConfigActivity.
        for (int i = 0; i < 11; i++) {
            title.performClick(); // the first tap starts the count
        }
        assertEquals(BuildConfigActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.fontsize_big).performClick();
        assertEquals(WebTextSize.FONT_SIZE_BIG, BrowserSettings.getTextSizeLevel());
        assertFalse(dialog.isShowing());
        // FONT_SIZE_BIG applies as a text zoom of 115 percent.
        assertEquals(115, page.getSettings().getTextZoom());
        ((ViewGroup) activity.findViewById(R.id.home_bottom_bar)).getChildAt(4).performClick();
        WebView later = (WebView) activity.findViewById(R.id.frame_tab_container).findViewById(R.id.home_web_page);
        // The web page of tab 4, built after the choice, also gets 115, so the stored level
        // reaches new pages too.
        assertEquals(115, later.getSettings().getTextZoom());
    }
}
