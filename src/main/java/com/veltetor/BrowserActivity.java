/*
 * Hosts the launcher's pages above a bottom bar built from BottomBarManager's items; each tab's
 * jump type goes through showTab to a HomeTabManager call. In onCreate the activity registers
 * itself in ServiceLocator under three keys and on the event bus, and onDestroy removes all four
 * registrations. Through those registrations other modules can ask it to show the game zone or a
 * url. Tab switch events come back from the bus to mark the selected bar item and reapply night
 * mode. The home page's expand and collapse callbacks keep the flag that decides whether tapping
 * home collapses the page or reloads it.
 */
package com.veltetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.homepages.HomePageFragment;
import com.veltetor.homepages.HomeTabManager;
import com.veltetor.homepages.model.HomeTabSwitchBusEvent;
import com.veltetor.services.ServiceLocator;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.setting.WebTextSize;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.utils.DefaultBrowserHelper;
import com.veltetor.utils.GameTopRequest;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.webframe.BrowserWebFragment;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

/**
 * The launcher screen: hosts the tabs (home page, news, game zone, ...) over the browser's web page.
 */
public class BrowserActivity extends FragmentActivity implements IHomeControlService, ISearchPageService,
        IWebViewController, HomePageFragment.OnHomePageExpandedStateChangedListener {
    /**
     * Fixed id under which HomeTabManager keeps the game zone page.
     */
    private static final String GAME_ZONE_ID = "gamezone";
    /**
     * Created first in onCreate; every tab, back, result and configuration call goes through it.
     */
    private HomeTabManager homeTabManager;
    /**
     * Its children are the tab views in BottomBarManager's order, each tagged with its jump type.
     */
    private LinearLayout bottomBar;
    /**
     * True while the home page's news list is expanded, as reported through the expanded-state
     * listener.
     */
    private boolean newsExpanded;

    /** Message 1 from DefaultBrowserHelper: the launch rules call for the set-default-browser prompt. */
    private final Handler tooltipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // isFinishing keeps a dialog from being shown on an activity that is closing, where
            // adding its window would fail.
            if (msg.what == 1 && !isFinishing()) {
                showSetDefaultPrompt();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        homeTabManager = new HomeTabManager(getSupportFragmentManager(), this);
        // These three keys must match the ones that onDestroy unregisters, or a stale activity
        // would stay reachable.
        ServiceLocator.getInstance().registerService("BrowserActivity_Homepage", this);
        ServiceLocator.getInstance().registerService("BrowserActivity_Search", this);
        ServiceLocator.getInstance().registerService("BrowserActivity_webview_controller", this);
        // Registers the Subscribe method onTabSwitch; it stays registered until onDestroy.
        BusProvider.getInstance().register(this);
        bottomBar = (LinearLayout) findViewById(R.id.home_bottom_bar);
        for (final BottomBarModel.BottomItemData item : BottomBarManager.getBottomItems()) {
            TextView tab = new TextView(this);
            tab.setText(item.titleRes);
            // The jump type is boxed as the tag, and onTabSwitch matches it with equals.
            tab.setTag(item.jumpType);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.home_tab_text));
            // Each tap routes the item's own jump type, captured per loop pass, through showTab.
            tab.setOnClickListener(v -> showTab(item.jumpType));
            // Zero width with weight 1 splits the bar evenly, so with five items each takes a
            // fifth.
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Type 2 opens the home page at start; newsExpanded is still false, so the show-and-reset
        // branch runs.
        showTab(2);
        // On any chosen size, the zoom currently held by BrowserSettings is applied to every
        // WebView under the window's decor view.
        findViewById(R.id.browser_text_size).setOnClickListener(v -> new WebTextSize(
                size -> applyTextZoom(getWindow().getDecorView(), BrowserSettings.getTextZoom())).showFontSizeDialog(this));
        // The helper decides from the launch intent; any prompt comes back through tooltipHandler.
        DefaultBrowserHelper.notifyIfShouldShowTooltip(getIntent(), tooltipHandler);
    }

    /**
     * Maps a jump type to a page: 2 home, 4 news short video, 5 SDK news, 9 game zone, 12 my menu.
     */
    private void showTab(int jumpType) {
        switch (jumpType) {
            case 2:
                // Tapping home while it is visible with the news expanded collapses it; in every
                // other case the home page is shown and reset.
                if (homeTabManager.isHomePageVisible() && newsExpanded) {
                    homeTabManager.collapseHomePage();
                } else {
                    homeTabManager.showHomePage(HomeTabManager.HomePageStatus.NO_CHANGE, null);
                    homeTabManager.resetHomePage();
                }
                break;
            case 4:
                homeTabManager.showNewsShortVideo(false);
                break;
            case 5:
                homeTabManager.showSdkNews();
                break;
            case 9:
                showXqGameFragment();
                break;
            case 12:
                homeTabManager.showMyMenu();
                break;
            // Any other jump type does nothing, so an unknown bar item changes no page.
            default:
                break;
        }
    }

    /** Marks the bottom-bar item of the tab now shown. */
    @Subscribe
    public void onTabSwitch(HomeTabSwitchBusEvent event) {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            // Selects every item whose tag equals the event's jump type and clears the others; if
            // no item matches, none stays selected.
            bottomBar.getChildAt(i).setSelected(Integer.valueOf(event.jumpType).equals(bottomBar.getChildAt(i).getTag()));
        }
        // a tab shown (from onCreate's home page on) takes the system's night mode
        applyNightMode(getResources().getConfiguration());
    }

    /**
     * The night flag comes from the uiMode night bits of the given configuration.
     */
    private void applyNightMode(Configuration config) {
        homeTabManager.applyNightMode(
                (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public void showXqGameFragment() {
        // Always opens the game zone under the same id with GameTopRequest's fixed url.
        homeTabManager.showGame(GAME_ZONE_ID, GameTopRequest.GAME_ZONE_URL);
    }

    @Override
    public void showBrowserUrlPage(Activity activity, boolean fromNews, String url, String title, long id) {
        // The browser page is always shown; the url is loaded only when the current tab is a
        // BrowserWebFragment and the url is not empty.
        homeTabManager.showBrowserWeb();
        ITab tab = getCurrentTab();
        if (tab instanceof BrowserWebFragment && !TextUtils.isEmpty(url)) {
            ((BrowserWebFragment) tab).loadUrl(url);
        }
    }

    @Override
    public void setIsShowSearchGuide(boolean fromGuide) {
        // the browser page has no guide step of its own to show
    }

    @Override
    public ITab getCurrentTab() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.browser_web_frag_container);
        // Returns null when the container holds no fragment or holds one that is not an ITab.
        return page instanceof ITab ? (ITab) page : null;
    }

    @Override
    public void onExpanded() {
        // onExpanded and onBackResumeExpanded set the flag that showTab reads for type 2, and
        // onCollapsed clears it.
        newsExpanded = true;
    }

    @Override
    public void onCollapsed() {
        newsExpanded = false;
    }

    @Override
    public void onBackResumeExpanded() {
        newsExpanded = true;
    }

    /** The first-start guide pages; this app shows none. */
    public boolean isShowedGuidePag() {
        return false;
    }

    /** An interstitial ad; this app shows none. */
    public boolean isShowedInsertScreenAd() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A synthetic back key-up event lets the key-based handlers below treat this back press
        // like a key press.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The star guide gets the first chance and the tab manager the second; the first one that
        // consumes the event ends the handling.
        if (StarGuideManager.onKeyUp(KeyEvent.KEYCODE_BACK, event)) {
            return;
        }
        if (homeTabManager.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, event)) {
            return;
        }
        // From a page that is not a bottom-bar target, back returns to the first bar item's page;
        // from a bar page it finishes the activity.
        if (!homeTabManager.isBottomJumpTargetVisible()) {
            showTab(BottomBarManager.getBottomItems().get(0).jumpType);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StarGuideManager.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the tab manager after the base class has handled them.
        homeTabManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        homeTabManager.onConfigurationChanged(newConfig);
        // Night mode is reapplied here because a change of uiMode reaches this method while the
        // activity stays alive.
        applyNightMode(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Undoes the bus and ServiceLocator registrations from onCreate before the base teardown,
        // so no event or lookup reaches a destroyed activity.
        BusProvider.getInstance().unregister(this);
        ServiceLocator.getInstance().unregisterService("BrowserActivity_Homepage");
        ServiceLocator.getInstance().unregisterService("BrowserActivity_Search");
        ServiceLocator.getInstance().unregisterService("BrowserActivity_webview_controller");
        super.onDestroy();
    }

    private void showSetDefaultPrompt() {
        // The date is recorded before the dialog shows, so the prompt counts as shown even if it
        // is dismissed without a button.
        DefaultBrowserHelper.recordTooltipShowDate();
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_set_default_message)
                .setPositiveButton(R.string.browser_set_default_ok, (d, w) -> DefaultBrowserHelper.showSetDefaultBrowserPage(this))
                .setNegativeButton(R.string.browser_set_default_close, (d, w) -> DefaultBrowserHelper.clearTooltipShown())
                .show();
    }

    private static void applyTextZoom(View view, int zoom) {
        // WebView is checked before ViewGroup because a WebView is itself a ViewGroup, so its own
        // children are never walked.
        if (view instanceof WebView) {
            ((WebView) view).getSettings().setTextZoom(zoom);
        } else if (view instanceof ViewGroup) {
            // Depth-first walk; views that are neither WebViews nor groups are skipped.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextZoom(((ViewGroup) view).getChildAt(i), zoom);
            }
        }
    }
}
