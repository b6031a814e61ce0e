/*
 * Keeps one fragment at a time on screen in the home screen's tab container, switching among the
 * home page, news container, short video, task center, menu, novel, live, game and bridge web
 * tabs, plus a browser fragment in its own container. A show method creates its fragment on first
 * use through showFragment, which hides every visible tab and adds the new one. Later calls reuse
 * the fragment through showOnlyFragment, which hides the rest and shows it again, and both helpers
 * hide the browser first. After a switch a HomeTabSwitchBusEvent carrying a numeric jump type is
 * posted on the bus. The cached fields and keyed maps are state shared by the visibility checks,
 * key dispatch, night mode and getCurrentView. removeAllFragments clears that state, so the next
 * show call builds fresh instances.
 */
package com.veltetor.homepages;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtil;
import com.veltetor.base.util.LogUtil;
import com.veltetor.bottomnav.BottomBarManager;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.gamezone.GameZoneManager;
import com.veltetor.homepages.gametop.GameTopStub;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.model.HomeTabSwitchBusEvent;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.NovelUrlProvider;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceLocator;
import com.veltetor.starunion.livetask.H5LiveFragment;
import com.veltetor.video.NewsSDKShortVideoFragment;
import com.veltetor.webframe.BrowserWebFragment;
import com.veltetor.webframe.UrlBuilder;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * fragment显示切换管理器
 */
public class HomeTabManager {

    /**
     * Supplied by the caller and used for every transaction; when it is null the transaction
     * helpers return without changing any fragment, although the show methods still post their tab
     * switch event.
     */
    private FragmentManager fragmentManager;
    /**
     * Handed to the home page fragment only at the moment showHomePage creates it.
     */
    private HomePageFragment.OnHomePageExpandedStateChangedListener expandedStateListener;

    /**
     * Each tab fragment is created lazily by its show method and reset to null by
     * removeAllFragments; browserWebFragment is the only one that keeps its instance.
     */
    private ContainerFragment containerFragment;
    private HomePageFragment homePageFragment;
    private BrowserWebFragment browserWebFragment;
    private NewsSDKShortVideoFragment newsShortVideoFragment;
    private TaskCenterWebFragment taskCenterWebFragment;
    /**
     * Live fragments keyed by room id, so showing the same room again reuses its fragment instead
     * of building a new one.
     */
    private Map<String, H5LiveFragment> h5LiveFragments;
    /**
     * Bridge fragments keyed by the exact load URL, so two URLs that differ in any character get
     * separate fragments.
     */
    private Map<String, BaseBridgeWebViewFragment> bridgeWebFragments;
    /**
     * Game fragments keyed by game id; the URL only matters the first time an id is seen.
     */
    private Map<String, GameFragment> gameFragments;
    private BaseBridgeWebViewFragment novelWebFragment;
    private MyMenuWebFragment myMenuWebFragment;
    /**
     * The entry from each map that was shown last; visibility checks, key dispatch and
     * getCurrentView look only at these three fields, not at the whole maps.
     */
    private H5LiveFragment h5LiveFragment;
    private GameFragment gameFragment;
    private BaseBridgeWebViewFragment bridgeWebFragment;
    /**
     * Bound to the main looper so delayed work runs on the UI thread, where fragments may be
     * touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Values passed as the status to showHomePage and setHomePageStatus; StatusDef marks int
     * parameters meant to hold one of them and is discarded after compilation because of its
     * SOURCE retention.
     */
    public interface HomePageStatus {
        /**
         * With an existing home page, NO_CHANGE makes showHomePage only show it again without
         * touching the panel.
         */
        int NO_CHANGE = 0;
        int EXPANDED_NEWS = 1;//展开详情
        int COLLAPSE_HOME = 2;//收起底部

        @Retention(RetentionPolicy.SOURCE)
        @interface StatusDef {
        }
    }

    public HomeTabManager(FragmentManager fragmentManager, HomePageFragment.OnHomePageExpandedStateChangedListener listener) {
        this.fragmentManager = fragmentManager;
        this.expandedStateListener = listener;
    }

    /**
     * Pushes the flag to the home page, short video, novel, every cached live and bridge fragment,
     * and the browser; fragments that do not exist yet are skipped.
     */
    public void applyNightMode(boolean nightMode) {
        if (homePageFragment != null) {
            homePageFragment.setNightMode(nightMode);
        }
        if (newsShortVideoFragment != null) {
            newsShortVideoFragment.setNightMode(nightMode);
        }
        if (novelWebFragment != null) {
            novelWebFragment.setNightMode(nightMode);
        }
        if (h5LiveFragments != null) {
            for (H5LiveFragment h5LiveFragment : h5LiveFragments.values()) {
                h5LiveFragment.setNightMode(nightMode);
            }
        }
        if (bridgeWebFragments != null) {
            for (BaseBridgeWebViewFragment fragment : bridgeWebFragments.values()) {
                fragment.setNightMode(nightMode);
            }
        }
        if (browserWebFragment != null) {
            browserWebFragment.setNightMode(nightMode);
        }
    }

    /**
     * Forwards the status to the home page's reward guide; does nothing before the home page
     * exists.
     */
    public void setHomePageStatus(@HomePageStatus.StatusDef int status) {
        if (homePageFragment != null) {
            homePageFragment.showRewardGuide(status);
        }
    }

    /**
     * Calls onBackToNews only when the home page's sliding panel is in some state other than
     * COLLAPSED, for example EXPANDED; a collapsed panel is left as it is.
     */
    public void expandPanel() {
        if (homePageFragment != null) {
            if (homePageFragment.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                homePageFragment.onBackToNews();
            }
        }
    }

    /**
     * The visible browser gets the key first, and while it is visible no tab is asked, even if the
     * browser declines. Otherwise each visible tab is tried in the order home, task center, menu,
     * live, bridge, and the first one that consumes the key ends the search. Live and bridge tabs
     * treat any key as back, since handleBack receives no key code. Returns false when nothing
     * consumed the key, leaving it to the caller.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        if (isBrowserWebVisible()) {
            if (browserWebFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        } else {
            if (isHomePageVisible() && homePageFragment.onKeyBack(keyCode, event)) {
                return true;
            }
            if (isTaskCenterVisible() && taskCenterWebFragment.onKeyDown(keyCode, event)) {
                return true;
            }
            if (isMyMenuVisible() && myMenuWebFragment.onKeyDown(keyCode, event)) {
                return true;
            }
            if (isH5LiveVisible() && h5LiveFragment.handleBack()) {
                return true;
            }
            if (isBridgeWebVisible() && bridgeWebFragment.handleBack()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses by panel state: when the news panel is not EXPANDED the URL is opened as a news
     * page, and when it is already EXPANDED it goes to searchNews instead.
     */
    public void openUrl(String url) {
        if (homePageFragment != null) {
            if (homePageFragment.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                homePageFragment.openNewsUrl(url);
            } else {
                homePageFragment.searchNews(url);
            }
        }
    }

    /**
     * Calls onBackToNews without checking the panel state, unlike expandPanel.
     */
    public void collapseHomePage() {
        if (homePageFragment != null) {
            homePageFragment.onBackToNews();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (homePageFragment != null) {
            homePageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delegates to toggleNewsPanel without checking the current panel state first.
     */
    public void expandHomePage() {
        if (homePageFragment != null) {
            homePageFragment.toggleNewsPanel();
        }
    }

    /**
     * False before the home page exists, so callers may query this at any time.
     */
    public boolean isHomePageExpanded() {
        return homePageFragment != null && homePageFragment.isPanelExpanded();
    }

    public boolean hasHomePageStarGuide() {
        return homePageFragment != null && homePageFragment.hasStarGuide();
    }

    /* ########### view show or hide ###########*/

    public void showHomePage(int status, String url) {
        // Both flags are read before the switch, because afterwards the home page is visible and
        // the game hidden.
        boolean isHomePageVisible = isHomePageVisible();
        boolean isNowGame = isGameVisible();
        if (homePageFragment == null) {
            homePageFragment = HomePageFragment.newInstance(status);
            homePageFragment.setExpandedStateListener(expandedStateListener);
            showFragment(homePageFragment, R.id.frame_tab_container);
        } else {
            // An existing home page is shown again, then the status picks the panel action:
            // COLLAPSE_HOME goes through expandPanel, EXPANDED_NEWS opens the url, NO_CHANGE does
            // nothing more.
            showOnlyFragment(homePageFragment);
            if (status == HomePageStatus.COLLAPSE_HOME) {
                expandPanel();
            } else if (status == HomePageStatus.EXPANDED_NEWS) {
                openUrl(url);
            }
        }

        //当前首页不是显示的状态时发送
        if (!isHomePageVisible) {
            // Jump type 2 is the home page, the same number isBottomJumpTargetVisible compares
            // against.
            tabSwitchListener.onTabSwitch(2);
        }

        // Posted only when the game tab was on screen before this switch.
        if (isNowGame) {//如果游戏中心不可见，则不发送
            BusProvider.getInstance().post(new GameTopStub());
        }
    }

    /**
     * Only asks the home page to schedule its expand check; nothing happens before the home page
     * exists.
     */
    public void resetHomePage() {
        if (homePageFragment != null) {
            homePageFragment.scheduleExpandCheck();
        }
    }

    public void showNewsShortVideo(boolean isLeftIn) {
        if (newsShortVideoFragment == null) {
            // The id of the first hot word selects the starting channel, and with no hot word
            // stored the default id is used. isLeftIn is applied only when the fragment is
            // created, so later calls do not change it.
            HotWordsEntity entity = HotWordsRepository.getHotWord(0);
            if (entity != null) {
                newsShortVideoFragment = NewsSDKShortVideoFragment.newInstance(entity.get_id());
            } else {
                newsShortVideoFragment = NewsSDKShortVideoFragment.newInstance(NewsSDKShortVideoFragment.DEFAULT_ID);
            }

            newsShortVideoFragment.setLeftIn(isLeftIn);
            showFragment(newsShortVideoFragment, R.id.frame_tab_container);
        } else {
            showOnlyFragment(newsShortVideoFragment);
        }

        // Posted on every call, even when the short video tab was already showing.
        tabSwitchListener.onTabSwitch(4);
    }

    public void refreshShortVideoNews() {
        if (isNewsShortVideoVisible()) {
            newsShortVideoFragment.refreshCurrentNewsList();
        }
    }

    /**
     * Waits 500 ms on the main looper before selecting the channel. The fragment field is read
     * when the task runs, so if removeAllFragments ran in between, the field is null and nothing
     * is selected. Each call queues its own task, so two quick calls select both channels in turn.
     */
    public void refreshShortVideoDelayed(final String channel) {
        if (handler == null) return;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newsShortVideoFragment != null) {
                    newsShortVideoFragment.selectChannel(channel);
                }
            }
        }, 500);
    }

    /**
     * The news container comes from SdkNewsHelper on first use and is reused afterwards.
     */
    public void showSdkNews() {
        if (containerFragment == null) {
            containerFragment = SdkNewsHelper.createNewsFragment(true);
            showFragment(containerFragment, R.id.frame_tab_container);
        } else {
            showOnlyFragment(containerFragment);
        }

        tabSwitchListener.onTabSwitch(5);
    }

    public void refreshContainerNews() {
        if (isContainerVisible()) {
            containerFragment.refreshCurrentNewsList();
        }
    }

    /**
     * The flags go into newInstance on creation and into updateArguments on later calls, so a
     * reused task center receives the latest flags before it is shown again.
     */
    public void showTaskCenter(boolean avoidOverride, boolean isInterestPage) {
        if (taskCenterWebFragment == null) {
            taskCenterWebFragment = TaskCenterWebFragment.newInstance(avoidOverride, isInterestPage);
            showFragment(taskCenterWebFragment, R.id.frame_tab_container);
        } else {
            taskCenterWebFragment.updateArguments(avoidOverride, isInterestPage);
            showOnlyFragment(taskCenterWebFragment);
        }

        tabSwitchListener.onTabSwitch(11);
    }

    public void showMyMenu() {
        if (myMenuWebFragment == null) {
            myMenuWebFragment = MyMenuWebFragment.newInstance();
            showFragment(myMenuWebFragment, R.id.frame_tab_container);
        } else {
            showOnlyFragment(myMenuWebFragment);
        }

        tabSwitchListener.onTabSwitch(12);
    }

    /**
     * Hides every tab fragment, then puts the browser into its own container with replace, which
     * takes out whatever else that container holds, and commits at once so the browser is attached
     * on return.
     */
    public void showBrowserWeb() {
        if (fragmentManager == null) {
            return;
        }

        hideAllFragments();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }

        if (browserWebFragment == null) {
            browserWebFragment = BrowserWebFragment.newInstance();
        }

        transaction.replace(R.id.browser_web_frag_container, browserWebFragment);
        transaction.show(browserWebFragment);
        transaction.commitNowAllowingStateLoss();

        tabSwitchListener.onTabSwitch(3);
    }

    /**
     * Resets the current browser tab before hiding the browser, and only when the browser is
     * visible; the transaction is committed immediately even when it holds no operation.
     */
    public void hideBrowserWeb() {
        if (fragmentManager != null && browserWebFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction == null) {
                return;
            }
            if (isBrowserWebVisible()) {
                //先重置当前Tab
                resetCurrentTab();

                transaction.hide(browserWebFragment);
            }

            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * An empty or null room id returns before any fragment is shown or event posted, though the
     * map is still created. A new fragment is put in the map only after showFragment returns, so
     * the map loop there does not hide it. Example: showing room A, then B, then A again reuses
     * A's fragment and hides B's.
     */
    public void showH5Live(String roomId) {
        if (h5LiveFragments == null) {
            h5LiveFragments = new HashMap<>();
        }

        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        H5LiveFragment currentFragment = h5LiveFragments.get(roomId);
        if (currentFragment == null) {
            currentFragment = H5LiveFragment.newInstance(roomId, "", -1, true);

            showFragment(currentFragment, R.id.frame_tab_container);
            h5LiveFragments.put(roomId, currentFragment);
        } else {
            showOnlyFragment(currentFragment);
        }

        h5LiveFragment = currentFragment;
        tabSwitchListener.onTabSwitch(8);
    }

    /**
     * Follows the same pattern as showH5Live, keyed by the load URL instead of a room id.
     */
    public void showBridgeWeb(String loadUrl) {
        if (bridgeWebFragments == null) {
            bridgeWebFragments = new HashMap<>();
        }

        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        BaseBridgeWebViewFragment currentFragment = bridgeWebFragments.get(loadUrl);
        if (currentFragment == null) {
            currentFragment = BaseBridgeWebViewFragment.newInstance(loadUrl, 0);

            showFragment(currentFragment, R.id.frame_tab_container);
            bridgeWebFragments.put(loadUrl, currentFragment);
        } else {
            showOnlyFragment(currentFragment);
        }

        bridgeWebFragment = currentFragment;
        tabSwitchListener.onTabSwitch(13);
    }

    /**
     * The game id is not checked for emptiness; the game zone manager builds a fragment from url
     * only for an id not yet cached.
     */
    public void showGame(String gameId, String url) {
        if (gameFragments == null) {
            gameFragments = new HashMap<>();
        }

        GameFragment currentFragment = gameFragments.get(gameId);
        if (currentFragment == null) {
            currentFragment = GameZoneManager.getInstance()
                    .getGameFragment(url);
            showFragment(currentFragment, R.id.frame_tab_container);
            gameFragments.put(gameId, currentFragment);
        } else {
            showOnlyFragment(currentFragment);
        }

        gameFragment = currentFragment;
        tabSwitchListener.onTabSwitch(9);
    }

    public void showNovel(String loadUrl) {
        if (novelWebFragment == null) {
            // The novel URL is the provider's base URL with a browserTaskId parameter of "14"
            // appended; it is built only when the fragment is first created.
            String baseUrl = NovelUrlProvider.getNovelUrl();
            HashMap<String, String> params = new HashMap<>();
            params.put("browserTaskId", String.valueOf(14));
            String realUrl = UrlBuilder.appendParams(baseUrl, params);
            novelWebFragment = BaseBridgeWebViewFragment.newInstance(realUrl, 0);
            novelWebFragment.setShowTimeKey("novel_module_show_time");
            showFragment(novelWebFragment, R.id.frame_tab_container);
        } else {
            showOnlyFragment(novelWebFragment);
        }

        tabSwitchListener.onTabSwitch(7);
    }

    /**
     * Hides each visible tab and every non-hidden fragment in the three maps in one transaction.
     * The commit is asynchronous, so the hidden state applies when the fragment manager runs it
     * rather than on return. The browser fragment is not touched here.
     */
    public void hideAllFragments() {
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }

        if (isHomePageVisible()) {
            transaction.hide(homePageFragment);
        }

        if (isContainerVisible()) {
            transaction.hide(containerFragment);
        }

        if (isNewsShortVideoVisible()) {
            transaction.hide(newsShortVideoFragment);
        }

        if (isTaskCenterVisible()) {
            transaction.hide(taskCenterWebFragment);
        }

        if (isMyMenuVisible()) {
            transaction.hide(myMenuWebFragment);
        }

        if (isNovelVisible()) {
            transaction.hide(novelWebFragment);
        }

        if (h5LiveFragments != null) {
            for (H5LiveFragment currentFragment : h5LiveFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        if (bridgeWebFragments != null) {
            for (BaseBridgeWebViewFragment currentFragment : bridgeWebFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        if (gameFragments != null) {
            for (GameFragment currentFragment : gameFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes only fragments that are currently added, so instances that were never attached, or
     * were already removed, are skipped.
     */
    public void removeAllFragments() {
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }

        if (newsShortVideoFragment != null && newsShortVideoFragment.isAdded()) {
            transaction.remove(newsShortVideoFragment);
        }
        if (containerFragment != null && containerFragment.isAdded()) {
            transaction.remove(containerFragment);
        }
        if (homePageFragment != null && homePageFragment.isAdded()) {
            transaction.remove(homePageFragment);
        }
        if (novelWebFragment != null && novelWebFragment.isAdded()) {
            transaction.remove(novelWebFragment);
        }
        if (taskCenterWebFragment != null && taskCenterWebFragment.isAdded()) {
            transaction.remove(taskCenterWebFragment);
        }
        if (myMenuWebFragment != null && myMenuWebFragment.isAdded()) {
            transaction.remove(myMenuWebFragment);
        }
        if (h5LiveFragments != null) {
            for (H5LiveFragment currentFragment : h5LiveFragments.values()) {
                if (currentFragment != null && currentFragment.isAdded()) {
                    transaction.remove(currentFragment);
                }
            }
        }
        if (bridgeWebFragments != null) {
            for (BaseBridgeWebViewFragment currentFragment : bridgeWebFragments.values()) {
                if (currentFragment != null && currentFragment.isAdded()) {
                    transaction.remove(currentFragment);
                }
            }
        }
        if (gameFragments != null) {
            for (GameFragment currentFragment : gameFragments.values()) {
                if (currentFragment != null && currentFragment.isAdded()) {
                    transaction.remove(currentFragment);
                }
            }
        }

        // The browser fragment is removed along with the tab fragments. After this commit the tab
        // fields and the three maps are reset, so the next show call for a tab creates it anew.
        // The browser keeps its instance, which showBrowserWeb attaches again.
        if (browserWebFragment != null && browserWebFragment.isAdded()) {
            transaction.remove(browserWebFragment);
        }

        // The fields are cleared right after the asynchronous commit is scheduled; the removal
        // itself happens when the fragment manager runs the transaction.
        transaction.commitAllowingStateLoss();
        h5LiveFragments = null;
        bridgeWebFragments = null;
        gameFragments = null;
        homePageFragment = null;
        containerFragment = null;
        newsShortVideoFragment = null;
        taskCenterWebFragment = null;
        myMenuWebFragment = null;
        novelWebFragment = null;
        h5LiveFragment = null;
        bridgeWebFragment = null;
        gameFragment = null;
    }

    /**
     * A tab field is hidden only when it is not the fragment being added, because a just-created
     * fragment is already assigned to its field and is not hidden, so it counts as visible. Map
     * fragments are all hidden, since a new one joins its map only after this returns. The browser
     * is hidden first, in its own transaction. The add and show are committed synchronously, so
     * the caller finds the fragment attached on return.
     */
    private void showFragment(Fragment fragment, @IdRes int id) {
        if (fragmentManager == null) {
            return;
        }

        hideBrowserWeb();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null || fragment == null) {
            return;
        }

        if (isHomePageVisible() && fragment != homePageFragment) {
            transaction.hide(homePageFragment);
        }

        if (isContainerVisible() && fragment != containerFragment) {
            transaction.hide(containerFragment);
        }

        if (isNewsShortVideoVisible() && fragment != newsShortVideoFragment) {
            transaction.hide(newsShortVideoFragment);
        }

        if (isTaskCenterVisible() && fragment != taskCenterWebFragment) {
            transaction.hide(taskCenterWebFragment);
        }

        if (isMyMenuVisible() && fragment != myMenuWebFragment) {
            transaction.hide(myMenuWebFragment);
        }

        if (isNovelVisible() && fragment != novelWebFragment) {
            transaction.hide(novelWebFragment);
        }
        if (h5LiveFragments != null) {
            for (H5LiveFragment currentFragment : h5LiveFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }
        if (bridgeWebFragments != null) {
            for (BaseBridgeWebViewFragment currentFragment : bridgeWebFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }
        if (gameFragments != null) {
            for (GameFragment currentFragment : gameFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        transaction.add(id, fragment);
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Used for fragments that were added earlier. Every visible tab, including the target, is
     * hidden, and then the target is shown in the same transaction, so it ends up shown while all
     * the others stay hidden.
     */
    private void showOnlyFragment(Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }

        hideBrowserWeb();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null || fragment == null) {
            return;
        }

        if (isHomePageVisible()) {
            transaction.hide(homePageFragment);
        }

        if (isContainerVisible()) {
            transaction.hide(containerFragment);
        }

        if (isNewsShortVideoVisible()) {
            transaction.hide(newsShortVideoFragment);
        }

        if (isTaskCenterVisible()) {
            transaction.hide(taskCenterWebFragment);
        }

        if (isMyMenuVisible()) {
            transaction.hide(myMenuWebFragment);
        }

        if (isNovelVisible()) {
            transaction.hide(novelWebFragment);
        }

        if (h5LiveFragments != null) {
            for (H5LiveFragment currentFragment : h5LiveFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        if (bridgeWebFragments != null) {
            for (BaseBridgeWebViewFragment currentFragment : bridgeWebFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        if (gameFragments != null) {
            for (GameFragment currentFragment : gameFragments.values()) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    transaction.hide(currentFragment);
                }
            }
        }

        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 返回当前显示的fragment的View
     *
     * @return view
     */
    public View getCurrentView() {
        // Checks the fragments in a fixed priority with the browser first and returns the first
        // visible one's view. Returns null when none is visible; getView may itself return null if
        // that fragment has no view yet.
        if (isBrowserWebVisible()) {
            return browserWebFragment.getView();
        } else if (isHomePageVisible()) {
            return homePageFragment.getView();
        } else if (isNewsShortVideoVisible()) {
            return newsShortVideoFragment.getView();
        } else if (isContainerVisible()) {
            return containerFragment.getView();
        } else if (isMyMenuVisible()) {
            return myMenuWebFragment.getView();
        } else if (isTaskCenterVisible()) {
            return taskCenterWebFragment.getView();
        } else if (isNovelVisible()) {
            return novelWebFragment.getView();
        } else if (isH5LiveVisible()) {
            return h5LiveFragment.getView();
        } else if (isGameVisible()) {
            return gameFragment.getView();
        } else if (isBridgeWebVisible()) {
            return bridgeWebFragment.getView();
        }

        return null;
    }

    /**
     * 重置当前Tab
     */
    private void resetCurrentTab() {
        // Looks up the browser activity's web view controller by its string key; if the controller
        // or its current tab is missing, nothing is reset.
        IWebViewController webViewController = ServiceLocator.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        if (webViewController != null) {
            ITab currentTab = webViewController.getCurrentTab();
            if (currentTab != null) {
                currentTab.resetTab();
            }
        }
    }

    /**
     * 判断当前浏览器是否可见
     */
    public boolean isBrowserWebVisible() {
        // Unlike the tab checks, the browser must also pass ActivityUtil.isFragmentAlive, not only
        // be non-null and not hidden.
        return ActivityUtil.isFragmentAlive(browserWebFragment) && !browserWebFragment.isHidden();
    }

    public boolean isNovelVisible() {
        // These tab checks count any created fragment that is not hidden as visible; none of them
        // checks isAdded.
        return novelWebFragment != null && !novelWebFragment.isHidden();
    }

    public boolean isGameVisible() {
        return gameFragment != null && !gameFragment.isHidden();
    }

    public boolean isBridgeWebVisible() {
        return bridgeWebFragment != null && !bridgeWebFragment.isHidden();
    }

    public boolean isH5LiveVisible() {
        return h5LiveFragment != null && !h5LiveFragment.isHidden();
    }

    public boolean isHomePageVisible() {
        return homePageFragment != null && !homePageFragment.isHidden();
    }

    public boolean isContainerVisible() {
        return containerFragment != null && !containerFragment.isHidden();
    }

    public boolean isMyMenuVisible() {
        return myMenuWebFragment != null && !myMenuWebFragment.isHidden();
    }

    public boolean isTaskCenterVisible() {
        return taskCenterWebFragment != null && !taskCenterWebFragment.isHidden();
    }

    public boolean isNewsShortVideoVisible() {
        return newsShortVideoFragment != null && !newsShortVideoFragment.isHidden();
    }

    /**
     * True when any tab fragment is showing; the browser is not part of this check.
     */
    public boolean isAnySecondaryVisible() {
        return isNewsShortVideoVisible()
                || isContainerVisible()
                || isHomePageVisible()
                || isMyMenuVisible()
                || isTaskCenterVisible()
                || isH5LiveVisible()
                || isNovelVisible()
                || isGameVisible()
                || isBridgeWebVisible();
    }

    /**
     * Only the first non-null bottom bar item is examined, because the loop breaks after it. The
     * result is true when that item's jumpType names a visible tab under the numbers the show
     * methods post, for example jumpType 11 with the task center on screen. A null list, or a list
     * with only null items, gives false.
     */
    public boolean isBottomJumpTargetVisible() {
        List<BottomBarModel.BottomItemData> bottomBarList = BottomBarManager.getBottomItems();
        if (bottomBarList != null) {
            for (BottomBarModel.BottomItemData barItem : bottomBarList) {
                if (barItem == null) {
                    continue;
                }

                if (barItem.jumpType == 2 && isHomePageVisible()) {
                    return true;
                } else if (barItem.jumpType == 4 && isNewsShortVideoVisible()) {
                    return true;
                } else if (barItem.jumpType == 5 && isContainerVisible()) {
                    return true;
                } else if (barItem.jumpType == 8 && isH5LiveVisible()) {
                    return true;
                } else if (barItem.jumpType == 9 && isGameVisible()) {
                    return true;
                } else if (barItem.jumpType == 12 && isMyMenuVisible()) {
                    return true;
                } else if (barItem.jumpType == 7 && isNovelVisible()) {
                    return true;
                } else if (barItem.jumpType == 11 && isTaskCenterVisible()) {
                    return true;
                } else if (barItem.jumpType == 13 && isBridgeWebVisible()) {
                    return true;
                }
                // 只判断第一个非空的底部项
                break;
            }
        }

        return false;
    }

    /**
     * 记录并广播页签切换事件
     */
    private OnTabSwitchListener tabSwitchListener = new OnTabSwitchListener() {
        @Override
        public void onTabSwitch(int jumpType) {
            // Logs the jump type and posts it as a HomeTabSwitchBusEvent; the show methods call
            // this after switching (showHomePage only when the home page was hidden), so bus
            // subscribers learn which tab now shows.
            LogUtil.log("HomeTabManager", "onTabSwitch:" + jumpType);
            BusProvider.getInstance().post(new HomeTabSwitchBusEvent(jumpType));
        }
    };

    /**
     * 通知activity fragment显示关系变化
     */
    public interface OnTabSwitchListener {
        /**
         * The jump types posted here are 2 home page, 3 browser, 4 short video, 5 news container,
         * 7 novel, 8 live, 9 game, 11 task center, 12 menu and 13 bridge web.
         */
        void onTabSwitch(int jumpType);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are forwarded only to the browser, and only while it is visible.
        if (isBrowserWebVisible()) {
            browserWebFragment.handleConfigurationChanged(newConfig);
        }
    }
}
