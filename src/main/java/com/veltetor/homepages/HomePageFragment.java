/*
 * Runs the browser home screen as a sliding-up panel: a child HomePageMainFragment sits on top and
 * a news list, attached through SdkNewsFragmentProxy, sits in the bottom panel. Drag and scroll
 * callbacks from the panel and the main fragment resize the main view, switch panel dragging on
 * and off, and publish expanded, dragging and settled flags through SdkNewsHelper. The lifecycle
 * runs in this order: onAttach registers with the event bus, onCreateView binds views and attaches
 * the news proxy, onActivityCreated adds the slide listener and placeholder, onDestroyView
 * releases views and the proxy, and onDetach unregisters. First-run guide overlays are shown one
 * at a time through the shared guide field, and bus events update the search hint, refresh
 * animation and status bar.
 */
package com.veltetor.homepages;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.manager.AccountManager;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsAgent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.ActivityUtil;
import com.veltetor.base.util.IntParser;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.navsiteutils.NavSiteScrollHelper;
import com.veltetor.homepages.HotWordsRepository;
import com.veltetor.module.sdknews.SdkNewsFragmentProxy;
import com.veltetor.module.sdknews.SdkNewsHelper;
import com.veltetor.services.ServiceLocator;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.starunion.integralgold.RewardGoldView;
import com.veltetor.starunion.reward.RewardHelper;
import com.veltetor.starunion.userguide.StarGuideManager;
import com.veltetor.starunion.userguide.UserGuideController;
import com.veltetor.starunion.view.GameTopComponent;
import com.veltetor.starunion.view.SearchGuideComponent;
import com.veltetor.starunion.view.WeatherComponent;
import com.veltetor.utils.DeviceModeUtil;
import com.veltetor.utils.HomePageListener;
import com.veltetor.utils.StatusBarHelper;
import com.veltetor.utils.eventmodel.HomeRefreshEvent;
import com.veltetor.utils.eventmodel.HomeResumeEvent;
import com.veltetor.utils.eventmodel.HotWordsEvent;
import com.veltetor.utils.eventmodel.ToolBarEvent;
import com.veltetor.utils.eventmodel.WeatherStatusEvent;
import com.veltetor.view.NavigationBarHome;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Acts as the panel's slide and scroll listener, as the HomePageListener for the main fragment's
 * scroll callbacks and as the state listener for the news proxy, so most callbacks here arrive
 * from those three sources rather than from the Android lifecycle.
 */
public class HomePageFragment extends BaseFragment implements SlidingUpPanelLayout.OnScrollViewListener,SlidingUpPanelLayout.PanelSlideListener,HomePageListener, SdkNewsFragmentProxy.OnHomePageStateListener{
    /**
     * Bundle key written by newInstance and read once in bindViews to pick the panel's initial
     * state.
     */
    public static final String ARG_PANEL_STATE = "arg_panel_state";
    private View rootView;
    private FrameLayout bottomPanel;
    private ImageView placeholderView;
    private NavigationBarHome searchAddressBar;
    private SlidingUpPanelLayout slidingPanel;
    private RelativeLayout urlBarContainer;
    private HomePageMainFragment mainFragment;
    private SdkNewsFragmentProxy sdkNewsProxy;
    private NavSiteScrollHelper scrollHelper;
    /**
     * Base height of the main view as last computed by updatePanelHeight or set by
     * onPanelHeightReset; setMainHeightOffset adds a temporary delta on top without changing this
     * value.
     */
    private int mainViewHeight;
    /**
     * True only while the news panel is partly open (see onNewsPartialSlide); animateBounce
     * refuses to run and onHomeKeyPressed collapses instead of bouncing while it is set.
     */
    private boolean touchEnabled;
    /**
     * Last settled panel state, only ever EXPANDED or COLLAPSED, so intermediate states such as
     * dragging never overwrite it.
     */
    private SlidingUpPanelLayout.PanelState lastPanelState;
    /**
     * State as tracked by onPanelStateChanged; it starts as COLLAPSED so the first expansion
     * counts as a collapsed-to-expanded transition for statistics.
     */
    private SlidingUpPanelLayout.PanelState currentPanelState=SlidingUpPanelLayout.PanelState.COLLAPSED;
    /**
     * Guards initNewsProxy so only one proxy is attached per view; onDestroyView clears it so a
     * recreated view attaches a fresh one.
     */
    private boolean newsInitialized;
    /**
     * Set from the pager scroll state; while true, onBackToNews leaves the news proxy uncollapsed.
     */
    private boolean interceptEvent;
    /**
     * Remembers which navigation bar call was made last in onSearchAddressWhenMoving so each
     * switch happens once per transition rather than on every move.
     */
    private boolean navSearchSwitched;
    /**
     * Search bar height restored by resetSearchHeight, read from dimen_36 in bindViews.
     */
    private int collapsedHeight;
    /**
     * Mirror of the value last pushed to SdkNewsHelper.setNewsExpanded.
     */
    private boolean newsExpanded = false;
    // 上拉刷新手势按钮
    private FrameLayout refreshBg;
    private ImageView refreshIcon;
    private RewardGoldView rewardGoldView;
    private RelativeLayout tabContainer;
    private LinearLayout tabsBar;
    /**
     * The one guide overlay currently shown, or null; every show*Guide method returns early when
     * it is set, and each guide's onDismiss sets it back to null.
     */
    private Guide guide;
    /**
     * Posts the delayed weather and game-top guides; onDetach clears and nulls it, which is why
     * onCreateView checks it for null before posting.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily by showRewardGuide and reused for later reward guides.
     */
    private UserGuideController guideController;
    /**
     * Set at the end of onActivityCreated; before that showRewardGuide only records the requested
     * type.
     */
    private boolean activityCreated;
    /**
     * Reward guide type requested before the activity was created; a value above zero is shown and
     * reset in onActivityCreated, and only the latest request is kept.
     */
    private int pendingGuideType;
    /**
     * Set when a pull-down gesture expands the panel in releaseScrollState, and consumed when the
     * EXPANDED state arrives so the proxy is told the expansion came from pull-down.
     */
    private boolean pendingExpand;
    //跳过Fragment生命周期onHiddenChanged回调
    private boolean skipHiddenCallback;

    private OnHomePageExpandedStateChangedListener expandedStateListener;

    /**
     * Offset from the last accepted onPanelSlide call, used to spot a jump straight from one end
     * of the range to the other.
     */
    private float lastSlideOffset;

    /**
     * Height for gov devices: starts from the game-top main view height, and when the gov sites
     * preference is on and the main fragment exists adds the gov block height and gives the top
     * container a dimen_17 top margin; otherwise the margin is cleared. With no main fragment the
     * base height is kept whatever the preference says.
     */
    private void updateGovHeight() {
        mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
            R.dimen.sliding_up_panel_main_view_height_gametop);
        final boolean isShowGov = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref", false);
        if(isShowGov && mainFragment != null){
            mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
                R.dimen.sliding_up_panel_main_view_height_gametop);
            mainViewHeight += ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
                R.dimen.home_page_gov_height);
            if(mainFragment.getTopContainer() != null){
                RelativeLayout.LayoutParams mRL = (RelativeLayout.LayoutParams) mainFragment.getTopContainer().getLayoutParams();
                mRL.setMargins(0, ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
                    R.dimen.dimen_17),0,0);
            }
        }else if(!isShowGov && mainFragment != null && mainFragment.getTopContainer() != null){
            RelativeLayout.LayoutParams mRL = (RelativeLayout.LayoutParams) mainFragment.getTopContainer().getLayoutParams();
            mRL.setMargins(0, 0,0,0);
        }
        // The panel can be null before bindViews or after onDestroyView; listener registration is
        // repeated on every height update.
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(mainViewHeight);
            slidingPanel.setScrollableViewListener(this);
        }
    }

    /**
     * Fweather devices use one fixed main view height with no nav site rows or gov block added.
     */
    private void updateFweatherHeight() {
        mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
            R.dimen.sliding_up_panel_main_view_height_fweather);
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(mainViewHeight);
            slidingPanel.setScrollableViewListener(this);
        }
    }

    /**
     * Returns true only when a guide was showing and has been dismissed, so callers can treat the
     * action as consumed.
     */
    public boolean dismissGuide() {
        if (guide != null) {
            guide.dismiss();
            guide = null;
            return true;
        }
        return false;
    }

    /**
     * Touch stage callbacks for the home page area and for the nav site area; the nav site start
     * also carries a position and the raw value.
     */
    public interface OnTouchSlideListener {

        /**
         * 触摸事件开始
         */
        void onHomePageSlideStart(MotionEvent event);

        /**
         * 触摸事件移动
         */
        void onHomePageSlideMove(MotionEvent event);

        /**
         * 触摸事件结束
         */
        void onHomePageSlideOver(MotionEvent event);


        /**
         * 取消时间的触发
         */
        void onHomePageSlideCancel(MotionEvent event);

        /**
         * 触摸事件开始
         */
        void onNavSiteSlideStart(MotionEvent event, int position, int raw);

        /**
         * 触摸事件移动
         */
        void onNavSiteSlideMove(MotionEvent event);

        /**
         * 触摸事件结束
         */
        void onNavSiteSlideOver(MotionEvent event);


        /**
         * 取消时间的触发
         */
        void onNavSiteSlideCancel(MotionEvent event);
    }

    /**
     * onExpanded and onCollapsed fire from onPanelStateChanged only while the news proxy is
     * attached; onBackResumeExpanded fires from onResume when the panel is already expanded.
     */
    public interface OnHomePageExpandedStateChangedListener {
        void onExpanded();
        void onCollapsed();
        void onBackResumeExpanded();
    }

    /**
     * Recomputes the main view height from device mode, nav site rows and preferences.
     */
    @Override
    public void onPanelHeight() {
        updatePanelHeight();
    }

    /**
     * Adopts a height computed elsewhere as the new base, replacing whatever updatePanelHeight
     * set.
     */
    @Override
    public void onPanelHeightReset(int height) {
        mainViewHeight = height;
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(mainViewHeight);
            slidingPanel.setScrollableViewListener(this);
        }
    }

    /**
     * Sorts every slide offset into fully expanded (1.0), fully collapsed (0.0) or in between, and
     * publishes the matching flags to SdkNewsHelper.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // A change of exactly 1 while already EXPANDED, for example last offset 0.0 and new offset
        // 1.0, is logged as abnormal; touch is re-enabled when news is attached and the method
        // returns without storing the offset, so the next call still compares against the old
        // value.
        if (Math.abs(slideOffset - lastSlideOffset) == 1 && currentPanelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            LogUtil.logError("","onPanelSlide......异常："+currentPanelState);
            if (slidingPanel != null) {
                if (sdkNewsProxy != null && sdkNewsProxy.isAttached()) {
                    slidingPanel.setTouchEnabled(true);
                }
            }
            return;
        } else {
            // Fully open: mark dragging and settled, lock panel dragging and show the refresh
            // button.
            if (slideOffset == 1.0f) {
                SdkNewsHelper.setNewsDragging(true);
                SdkNewsHelper.setNewsSettled(true);
                newsExpanded = true;
                SdkNewsHelper.setNewsExpanded(newsExpanded);
                onNewsFullyExpanded();
                showRefreshButton();
            } else if (slideOffset == 0f) {
                SdkNewsHelper.setNewsDragging(false);
                SdkNewsHelper.setNewsSettled(true);
                newsExpanded = false;
                SdkNewsHelper.setNewsExpanded(newsExpanded);
                onNewsFullyCollapsed();
                refreshBg.setVisibility(View.GONE);
            } else {
                SdkNewsHelper.setNewsDragging(false);
                SdkNewsHelper.setNewsSettled(false);
                newsExpanded = false;
                SdkNewsHelper.setNewsExpanded(newsExpanded);
                onNewsPartialSlide();
            }
        }
        // Only offsets that passed the jump check are remembered.
        lastSlideOffset = slideOffset;
    }

    /**
     * Reacts only while the news proxy is attached; state changes before attachment are ignored
     * entirely, including the listener callbacks.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        if (sdkNewsProxy != null && sdkNewsProxy.isAttached()) {
            if (rewardGoldView != null) {
                rewardGoldView.updatePanelState(newState);
            }
            // On COLLAPSED the proxy is collapsed only if the last settled state was EXPANDED,
            // which works because lastPanelState is updated at the end of this method, after this
            // check.
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                if (expandedStateListener != null) {
                    expandedStateListener.onCollapsed();
                }
                currentPanelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                if (sdkNewsProxy != null && lastPanelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    sdkNewsProxy.collapse();
                }
                if (mainFragment != null && isVisible()) {
                    mainFragment.refreshOnShow();
                }
            }
            // The news page statistic is recorded only on a transition from COLLAPSED, so repeated
            // EXPANDED events do not count twice.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                if (currentPanelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    StatisticsAgent.trackEvents(new String[]{"news_pages"});
                }
                // Consumes the flag set by releaseScrollState, so onPullDownExpanded runs once per
                // pull-down gesture.
                if (pendingExpand) {
                    pendingExpand = false;
                    sdkNewsProxy.onPullDownExpanded();
                }
                if (expandedStateListener != null) {
                    expandedStateListener.onExpanded();
                }
                currentPanelState = SlidingUpPanelLayout.PanelState.EXPANDED;
            }
            // Intermediate states are not recorded, leaving the last settled state available to
            // the next COLLAPSED check.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED
                    || newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                lastPanelState = newState;
            }
        }
    }

    private void showRefreshButton(){
        refreshBg.setVisibility(View.VISIBLE);
    }

    /**
     * While the panel is between its ends, dragging stays enabled and touchEnabled marks the
     * partial state for animateBounce and onHomeKeyPressed.
     */
    private void onNewsPartialSlide() {
        //部分展开
        touchEnabled = true;
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
    }

    /**
     * With the news fully open, panel dragging is switched off so gestures go to the news list;
     * the read time is saved and the search bar is returned to its collapsed height.
     */
    private void onNewsFullyExpanded() {
        setNavBarNewsAlt();
        //浏览展开，关闭下拉
        if(slidingPanel != null) {
            slidingPanel.setTouchEnabled(false);
        }
        touchEnabled = false;
        //打开资讯页面时，保存上次阅读时间
        saveReadNewsTime();
        resetSearchHeight();
    }

    /**
     * 直接将主页折叠
     */
    private void collapsePanel() {
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if (mainFragment != null && !DeviceModeUtil.isFweatherDevice() && !DeviceModeUtil.isGovDevice()) {
            mainFragment.resetScroll();
        }

    }

    /**
     * 打开资讯时，保存上次阅读时间
     */
    private void saveReadNewsTime(){
        // Stored as epoch milliseconds under the readNewsTime preference each time the news page
        // opens fully.
        long readNewsTime = System.currentTimeMillis();
        PreferenceUtils.put(CompatBrowser.getApplication(),"readNewsTime",readNewsTime);
    }

    /**
     * Puts the navigation bar in its news location and reapplies the current night mode; used on
     * full collapse and when the bar starts moving.
     */
    private void setNavBarNews() {
        if (searchAddressBar == null) {
            return;
        }
        searchAddressBar.setLocation("news");
        searchAddressBar.setNightMode(nightMode);
    }

    /**
     * Same settings as setNavBarNews, used when the panel reaches full expansion and while moving
     * back to offset 1.0.
     */
    private void setNavBarNewsAlt() {
        if (searchAddressBar == null) {
            return;
        }
        searchAddressBar.setLocation("news");
        searchAddressBar.setNightMode(nightMode);
    }

    /**
     * Re-enables panel dragging so the user can pull the news up again, and clears the partial
     * flag so animateBounce can run.
     */
    private void onNewsFullyCollapsed() {
        setNavBarNews();
        touchEnabled = false;
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
    }

    /**
     * Returns the base height without any offset applied by scrollingDown.
     */
    private int getMainViewHeight() {
        return mainViewHeight;
    }

    /**
     * 更新主View高度，重新计算导航网址及网址总数以设置高度。
     */
    private void updatePanelHeight() {
        if (DeviceModeUtil.isFweatherDevice()) {
            updateFweatherHeight();
            return;
        }
        if(DeviceModeUtil.isGovDevice()){
            updateGovHeight();
            return;
        }

        final boolean isShowGov = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "gov_sites_display_pref", false);
        mainViewHeight = ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
            R.dimen.sliding_up_panel_main_view_height_without_nav_sites);

        mainViewHeight += HomeConfig.navSiteRowCount * ResourceUtils.getDimensionPxOffset(CompatBrowser.getApplication(),
            R.dimen.home_nav_sites_single_raw_height);
        if(isShowGov) {
            mainViewHeight += ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(),
                R.dimen.home_page_gov_height);
        }
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(mainViewHeight);
            slidingPanel.setScrollableViewListener(this);
        }
    }

    /**
     * Called when a scroll gesture ends: restores the base height to undo setMainHeightOffset,
     * lets the main fragment release its own state, and when the scroll helper reports the top was
     * reached expands the panel and sets pendingExpand. Assumes onCreateView has set mainFragment
     * and scrollHelper.
     */
    @Override
    public void releaseScrollState() {
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(getMainViewHeight());
        }

        mainFragment.releaseScrollState();

        if (scrollHelper.isAtTop()) {
            if (slidingPanel != null) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            pendingExpand = true;
            StatisticsAgent.trackEvents(new String[]{"news_pulldown_pages"});
        }
    }

    /**
     * Runs each scroll step: the helper records the delta and returns the whole pixels to consume,
     * the main view grows by that amount, and the content is scrolled by the negated amount so it
     * moves against the height change.
     */
    @Override
    public void scrollingDown(float delta) {
        // 1. scroll pull down refresh

        scrollHelper.scrollBy(delta);

        // Dragging is enabled on every scroll step so the panel can follow the gesture.
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
        // 2. scroll content up
        int deltaInt = scrollHelper.consumeScroll(delta);
        // 3. scroll everything (except top view) down
        setMainHeightOffset(deltaInt);
        // For a consumed delta of 30 the main view becomes base + 30 and the content scrolls by
        // -30.
        mainFragment.scrollContent(-deltaInt);
    }

    /**
     * Does nothing until tabsBar is bound. At offset 1.0 the alternate bar is applied once; at any
     * other offset the main fragment is told of every move and the news bar is applied once, and
     * the gold view is updated in both cases.
     */
    @Override
    public void onSearchAddressWhenMoving(float slideOffset) {
        if (tabsBar == null) {
            return;
        }
        if (slideOffset == 1.0f) {
            if (navSearchSwitched) {
                setNavBarNewsAlt();
                navSearchSwitched = false;
            }
        } else {
            mainFragment.onSearchAddressMoving(slideOffset);
            if (!navSearchSwitched) {
                setNavBarNews();
                navSearchSwitched = true;
            }
        }
        updateGoldView(slideOffset);
    }

    /**
     * Temporary height only; the stored base stays untouched so releaseScrollState can restore it.
     */
    private void setMainHeightOffset(int deltaInt) {
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(getMainViewHeight() + deltaInt);
        }
    }

    /**
     * Resets the main panel height and then the main fragment's own state; both require the main
     * fragment from onCreateView.
     */
    public void resetTabsAndMain() {
        resetMainPanel();
        mainFragment.resetState();
    }

    /**
     * The main fragment resets first so updatePanelHeight can read its new layout, such as the top
     * container used on gov devices.
     */
    public void resetMainPanel() {
        mainFragment.onResetMain();
        updatePanelHeight();
    }

    /**
     * Each view is null-checked because this runs from bindViews and from outside callers,
     * possibly before views are bound or after they are released; B011 is used for night and B010
     * for day.
     */
    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);

        if (mainFragment != null && mainFragment.isAdded()) {
            mainFragment.setNightMode(nightMode);
        }

        if (getView() != null) {
            getView().setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
        }
        if (bottomPanel != null) {
            bottomPanel.setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
        }

        if (searchAddressBar != null) {
            searchAddressBar.setNightMode(nightMode);
        }

        if (tabsBar != null) {
            tabsBar.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(),
                nightMode ? R.color.B011 : R.color.B010));
        }

        // 上拉刷新手势按钮
        if (refreshBg != null && refreshIcon != null) {
            refreshBg.setBackground(ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                nightMode ? R.drawable.icon_refresh_bg_night : R.drawable.icon_refresh_bg));
            refreshIcon.setImageDrawable(ResourceUtils.getDrawable(CompatBrowser.getApplication(),
                nightMode ? R.drawable.icon_refresh_night : R.drawable.icon_refresh));
        }
    }

    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (slidingPanel == null) {
            return;
        }
        slidingPanel.setPanelState(state);
    }

    /**
     * Returns null when no panel view exists, so callers must handle null as well as the panel
     * states.
     */
    @Override
    public SlidingUpPanelLayout.PanelState getPanelState() {
        if (slidingPanel == null) {
            return null;
        }
        return slidingPanel.getPanelState();
    }

    /**
     * Nudges the panel and tabs bar down and back as a hint; skipped during a partial slide or
     * when views are missing.
     */
    public void animateBounce() {
        if (touchEnabled || searchAddressBar == null || slidingPanel == null) {
            return;
        }

        // Quarter of the top view height, for example 200 px gives a 50 px bounce.
        float bounceDistance = getResources().getDimensionPixelSize(R.dimen.top_view_height) * .25f;

        ObjectAnimator topArrow = ObjectAnimator.ofFloat(slidingPanel, "translationY", 0, bounceDistance);
        // One repeat in REVERSE mode makes each animator go down and come back, two 120 ms passes
        // in all.
        topArrow.setRepeatCount(1);
        topArrow.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator bottomArrow = ObjectAnimator.ofFloat(tabsBar, "translationY", 0, bounceDistance);
        bottomArrow.setRepeatCount(1);
        bottomArrow.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet arrowAnimationSet = new AnimatorSet();
        arrowAnimationSet.playTogether(topArrow, bottomArrow);
        arrowAnimationSet.setDuration(120L);
        arrowAnimationSet.start();
    }

    /**
     * Removes the placeholder added in onActivityCreated one second later; the null checks cover
     * the view being destroyed within that second.
     */
    public void removePlaceholderLater() {
        if (bottomPanel != null) {
            bottomPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (placeholderView != null && bottomPanel != null) {
                        bottomPanel.removeView(placeholderView);
                        placeholderView = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Restores the search bar to collapsedHeight; called when the news opens fully.
     */
    public void resetSearchHeight() {
        if (searchAddressBar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchAddressBar.getLayoutParams();
            params.height = collapsedHeight;
            searchAddressBar.setLayoutParams(params);
        }
    }

    /**
     * The bottom panel's top margin and the tabs bar's height are both dimen_83dp plus the status
     * bar height, so the panel starts right below the bar; for example 249 px plus a 72 px status
     * bar gives 321 px. Requires bindViews to have run.
     */
    private void updateTopMargins() {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) urlBarContainer.getLayoutParams();
        urlBarContainer.setLayoutParams(lp);
        SlidingUpPanelLayout.LayoutParams lp2 = (SlidingUpPanelLayout.LayoutParams) bottomPanel.getLayoutParams();
        lp2.topMargin = ResourceUtils.getDimensionPxOffset(CompatBrowser.getApplication(),R.dimen.dimen_83dp) + statusBarHeight;
        bottomPanel.setLayoutParams(lp2);
        SlidingUpPanelLayout.LayoutParams lp3 = (SlidingUpPanelLayout.LayoutParams) tabsBar.getLayoutParams();
        lp3.height = ResourceUtils.getDimensionPxOffset(CompatBrowser.getApplication(), R.dimen.dimen_83dp) + statusBarHeight;
        tabsBar.setLayoutParams(lp3);
    }

    /**
     * Attaches the news proxy into the bottom panel container with tabContainer and registers this
     * fragment for its state callbacks; repeated calls return early until onDestroyView clears the
     * flag.
     */
    public void initNewsProxy() {
        if (newsInitialized) {
            return;
        }
        sdkNewsProxy = new SdkNewsFragmentProxy();
        sdkNewsProxy.attach(getChildFragmentManager(), R.id.bottom_sliding_panel, tabContainer);
        sdkNewsProxy.setStateListener(this);
        newsInitialized = true;
        removePlaceholderLater();
    }

    /**
     * The news proxy is attached before the main fragment loads its content.
     */
    public void initNewsAndMain() {
        initNewsProxy();
        mainFragment.loadContent();
    }

    private void updatePlaceholder(boolean nightMode) {
        if (placeholderView != null) {
            placeholderView.setBackgroundResource(nightMode ? R.drawable.news_list_placeholder_night : R.drawable.news_list_placeholder);
        }
    }


    /**
     * The slide listener is added here, after bindViews, and a full-size placeholder image covers
     * the bottom panel until removePlaceholderLater takes it off; a reward guide requested earlier
     * is shown now that the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (slidingPanel != null) {
            slidingPanel.addPanelSlideListener(this);
        }
        if (getActivity() != null) {
            placeholderView = new ImageView(getActivity());
            placeholderView.setId(R.id.home_page_fake_placeholder);
            if (bottomPanel != null) {
                bottomPanel.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        updatePlaceholder(nightMode);
        activityCreated = true;
        if (pendingGuideType > 0) {
            showRewardGuide(pendingGuideType);
            pendingGuideType = 0;
        }
    }

    public void setInterceptEvent(boolean intercept) {
        interceptEvent = intercept;
    }

    /**
     * Interception is on only while the pager is moving and the panel is EXPANDED, or when there
     * is no panel view; an idle pager or a non-expanded panel turns it off.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setInterceptEvent(false);
        } else {
            if (slidingPanel != null && !SlidingUpPanelLayout.PanelState.EXPANDED.equals(slidingPanel.getPanelState())) {
                setInterceptEvent(false);
            } else {
                setInterceptEvent(true);
            }
        }
    }

    /**
     * The value is matched against HomeTabManager.HomePageStatus constants in bindViews; any other
     * value leaves the panel in its layout default.
     */
    public static HomePageFragment newInstance(int panelState){
        HomePageFragment homeFragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PANEL_STATE,panelState);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Looks up every view from the inflated layout, applies the initial panel state from the
     * arguments and finishes by applying night mode to the new views; a null view leaves all
     * fields unset.
     */
    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        int panelState = 0;
        Bundle args = getArguments();
        if(args != null){
            panelState = args.getInt(ARG_PANEL_STATE,0);
        }
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_up_panel_layout);
        if(panelState == HomeTabManager.HomePageStatus.EXPANDED_NEWS){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }else if(panelState == HomeTabManager.HomePageStatus.COLLAPSE_HOME){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        bottomPanel = (FrameLayout) view.findViewById(R.id.bottom_sliding_panel);
        searchAddressBar = (NavigationBarHome) view.findViewById(R.id.home_search_address_lay);
        searchAddressBar.setLocation("news");
        urlBarContainer = (RelativeLayout) view.findViewById(R.id.home_urlbar_container);
        rewardGoldView = (RewardGoldView) view.findViewById(R.id.home_urlbar_right_goldview);
        tabsBar = (LinearLayout) view.findViewById(R.id.tabsBar);
        tabContainer = (RelativeLayout) view.findViewById(R.id.rl_tab_container);
        // consume clicks so they don't reach the views below
        tabsBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Height that resetSearchHeight restores.
        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.dimen_36);
        // 上拉刷新手势按钮
        refreshBg = (FrameLayout) view.findViewById(R.id.fl_refresh_icon_bg);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh_icon);
        // The refresh button starts hidden and is shown by onPanelSlide only at full expansion.
        refreshBg.setVisibility(View.GONE);
        refreshBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshes the news, then posts a ToolBarEvent for the refresh animation.
                onRefreshClicked();
                BusProvider.getInstance().post(new ToolBarEvent(4, 1));
            }
        });

        setNightMode(nightMode);
    }

    /**
     * Handles only tag 4 while the fragment is alive and the icon is bound: an Integer payload of
     * 1 starts the refresh animation, 2 stops it, and any other value, including a missing or
     * non-Integer payload, resets it.
     */
    @Subscribe
    public void onHomePageRefreshAnimEvent(ToolBarEvent refreshEvent) {
        if (refreshEvent != null && refreshIcon != null && ActivityUtil.isAlive(this)) {
            if (refreshEvent.eventTag == 4) {
                int type = 0;
                if (null != refreshEvent.eventObj && refreshEvent.eventObj instanceof Integer){
                    type = IntParser.parseInt(refreshEvent.eventObj.toString());
                }
                if (type == 1) {
                    RefreshAnimHelper.startRefresh(HomePageFragment.this.getContext(), refreshIcon);
                } else if (type == 2) {
                    RefreshAnimHelper.stopRefresh(refreshIcon);
                } else {
                    RefreshAnimHelper.resetRefresh(refreshIcon);
                }
            }

        }
    }

    /**
     * Hiding closes the star guide and posts a HomeRefreshEvent; showing refreshes the main
     * fragment, except for the first show after onCreateView, which only clears
     * skipHiddenCallback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 关闭新手引导
        if (hidden) {
            dismissStarGuide();
            BusProvider.getInstance().post(new HomeRefreshEvent(1));
        }

        if (mainFragment != null && !hidden) {
            if (!skipHiddenCallback) {
                mainFragment.refreshOnShow();
            } else {
                skipHiddenCallback = false;
            }
        }
    }

    /**
     * True only when a controller exists and reports a guide showing.
     */
    public boolean hasStarGuide() {
        return guideController != null && guideController.isShowing();
    }

    public void dismissStarGuide() {
        if (hasStarGuide()) {
            guideController.dismiss();
        }
    }

    /**
     * Makes the tabs bar visible if it is not already.
     */
    @Override
    public void onFragmentInitFinish() {
        if (tabsBar != null && tabsBar.getVisibility() != View.VISIBLE) {
            tabsBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The proxy is destroyed and newsInitialized cleared so a recreated view attaches a new one;
     * nulling the view fields makes the delayed runnables from removePlaceholderLater and
     * scheduleExpandCheck stop at their null checks.
     */
    @Override
    public void onDestroyView() {
        if (sdkNewsProxy != null) {
            sdkNewsProxy.destroy();
        }
        newsInitialized = false;
        super.onDestroyView();
        if (guide != null) {
            guide.dismiss();
            guide = null;
        }
        bottomPanel = null;
        searchAddressBar = null;
        placeholderView = null;
        slidingPanel = null;
        rootView = null;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * After 500 ms shows the search guide on the main fragment's guide target when collapsed, or
     * on the search bar otherwise; stops if the panel was released meanwhile.
     */
    public void scheduleExpandCheck() {
        if (slidingPanel != null) {
            slidingPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (slidingPanel == null) {
                        return;
                    }
                    if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        showSearchGuide(mainFragment.getGuideTarget());
                    } else {
                        showSearchGuide(searchAddressBar);
                    }
                }
            }, 500L);
        }
    }

    /**
     * False when the panel view does not exist.
     */
    public boolean isPanelExpanded() {
        return slidingPanel != null
            && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * Unregisters from the bus registered in onAttach, and drops pending guide posts by clearing
     * and nulling the handler.
     */
    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDetach();
    }

    /**
     * Returns true even when no news proxy exists and nothing was refreshed.
     */
    public boolean refreshNews() {
        if (sdkNewsProxy != null) {
            sdkNewsProxy.refresh();
        }
        return true;
    }

    /**
     * Request code 1022 resets the tabs and main panel, 1033 expands a collapsed panel only when
     * the fragment is shown, and every other result goes to each child fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1022:
                resetTabsAndMain();
                break;
            case 1033:
                if (isVisibleToUser()) {
                    expandIfCollapsed();
                }
                break;
            default:
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    /**
     * Runs on each HomeResumeEvent while active, including the one posted by this fragment's own
     * onResume. The first hot word feeds the search hint and main fragment, is reported when its
     * display value is 0, and is then posted as a HotWordsEvent and saved; a null entry is passed
     * on to those calls too.
     */
    @Subscribe
    public void updateSearchBarTextHint(HomeResumeEvent event) {
        if (event == null || !isActive()) {
            return;
        }
        HotWordsEntity data = HotWordsRepository.getHotWord(0);
        if (null != searchAddressBar) {
            searchAddressBar.updateTextHint(data);
        }
        if (mainFragment != null && mainFragment.isAdded()) {
            mainFragment.updateHotWords(data);
        }

        if (null != data && 0 == data.getDisplay()) {
            StatisticsAgent.trackShowEvents(new String[]{});
            if (data.isStatistics == 1) {
                StatisticsAgent.trackShowEvents(new String[]{});
                StatisticsAgent.trackShowEvents(new String[]{});
                StatisticsReporter.report((PropEvent.ofEventId("show")).type("search").pageName("hotword").position("box").picId(data.title));
            }
        }
        BusProvider.getInstance().post(new HotWordsEvent(data));
        HotWordsRepository.saveHotWord(data);
    }

    /**
     * Added and not hidden; used to gate the expansion for request code 1033.
     */
    public boolean isVisibleToUser() {
        return isAdded() && !isHidden();
    }

    /**
     * Expands only from COLLAPSED; dragging or other states are left alone.
     */
    public void expandIfCollapsed() {
        if (slidingPanel != null) {
            SlidingUpPanelLayout.PanelState state = slidingPanel.getPanelState();
            if (SlidingUpPanelLayout.PanelState.COLLAPSED == state) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
    }

    /**
     * Expands the panel if needed and tells the proxy to expand even when no panel view exists.
     */
    public void expandNews() {
        if (slidingPanel != null) {
            SlidingUpPanelLayout.PanelState state = slidingPanel.getPanelState();
            if (SlidingUpPanelLayout.PanelState.EXPANDED != state) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
        if (sdkNewsProxy != null) {
            sdkNewsProxy.expand();
        }
    }

    /**
     * A collapsed panel is expanded; any other state goes through onHomeKeyPressed, which
     * collapses or bounces. Requires the panel view to exist.
     */
    public void toggleNewsPanel() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            expandNews();
        } else {
            onHomeKeyPressed();
        }
    }

    /**
     * Paired with the unregister in onDetach, so bus events reach this fragment from attach until
     * detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BusProvider.getInstance().register(this);
    }

    /**
     * Closes any guide and publishes the news as expanded while paused; onResume replaces this
     * with the real panel state.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissGuide();
        newsExpanded = true;
        SdkNewsHelper.setNewsExpanded(newsExpanded);
    }

    /**
     * Tells the listener about an expanded panel on return, posts the resume event that refreshes
     * the search hint, and publishes the real expanded state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPanelExpanded()) {
            if (expandedStateListener != null) {
                expandedStateListener.onBackResumeExpanded();
            }
        }
        BusProvider.getInstance().post(new HomeResumeEvent());
        if (mainFragment != null && isVisible()) {
            mainFragment.refreshOnShow();
        }
        newsExpanded = isPanelExpanded();
        SdkNewsHelper.setNewsExpanded(newsExpanded);
    }

    /**
     * Order matters: views are bound first, the main fragment is taken from the inflated layout
     * and wired to this listener and the shared scroll helper, margins and heights are applied,
     * and then the news proxy is attached and the main content loaded.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        bindViews(rootView);
        scrollHelper = new NavSiteScrollHelper(getActivity());

        mainFragment = (HomePageMainFragment)getChildFragmentManager().findFragmentById(R.id.main_fragment);
        mainFragment.setHomePageListener(this);
        mainFragment.setNavSiteScrollHelper(scrollHelper);
        updateTopMargins();
        updatePanelHeight();

        StatusBarHelper.setupImmersionStub(rootView, R.id.immersion_bar_stub_news);
        initNewsAndMain();

        // 微天气引导显示
        if(DeviceModeUtil.isWeatherDevice()){
            try {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtil.isAlive(mainFragment)) {
                                showWeatherGuide(mainFragment.getWeatherView());
                            }
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(DeviceModeUtil.isGameTopDevice()){//游戏置顶
            try {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtil.isAlive(mainFragment)) {
                                showGameTopGuide(mainFragment.getTopContainer());
                            }
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set last so the first onHiddenChanged(false) after creation skips its refresh.
        skipHiddenCallback = true;
        return rootView;
    }

    /**
     * An expanded or partly open panel is collapsed and the exit recorded unless statistics are
     * skipped; a collapsed panel only bounces.
     */
    public void onHomeKeyPressed() {
        if (isPanelExpanded() || isTouchEnabled()) {
            onBackToNews();
            if (!ActivityUtil.shouldSkipStatistics()) {
                StatisticsAgent.trackEvents(new String[]{"news_pages_exit",
                        "news_pages_exit_homekey"});
            }
        } else {
            animateBounce();
        }
    }

    public boolean onRefreshClicked() {
        boolean returnValue = refreshNews();
        StatisticsAgent.trackEvents(new String[]{"news_click_scroll_refresh"});
        return returnValue;
    }

    /**
     * The panel collapses in every case, but the news proxy is collapsed only when events are not
     * being intercepted for a pager scroll.
     */
    public void onBackToNews() {
        collapsePanel();
        if (!shouldInterceptEvent()) {
            if (sdkNewsProxy != null) {
                sdkNewsProxy.collapse();
            }
        }
    }

    @Override
    public boolean shouldInterceptEvent() {
        return interceptEvent;
    }

    public void setExpandedStateListener(OnHomePageExpandedStateChangedListener l) {
        this.expandedStateListener = l;
    }

    /**
     * Requests before onActivityCreated are stored and replayed; otherwise the guide needs a panel
     * view, a logged-in account and an available reward. Guide type 1 targets the main fragment's
     * guide target when collapsed or the search bar otherwise, types 2 and 3 target the bottom
     * panel at position 2 when expanded or 1 otherwise, and any other type has no target and shows
     * nothing. A previous reward guide is dismissed before the new one is shown.
     */
    public void showRewardGuide(int type) {
        if (!activityCreated) {
            pendingGuideType = type;
            return;
        }
        if (slidingPanel == null) {
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        if (!RewardHelper.isRewardAvailable(type)) {
            return;
        }
        View targetView = null;
        int position = 0;
        int guideType = UserGuideController.getGuideType(type);
        switch (guideType) {
            case 1:
                targetView = slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED
                    ? mainFragment.getGuideTarget()
                    : searchAddressBar;
                break;
            case 2:
                targetView = bottomPanel;
                position = isPanelExpanded() ? 2 : 1;
                break;
            case 3:
                targetView = bottomPanel;
                position = isPanelExpanded() ? 2 : 1;
                break;
        }

        if (targetView == null) {
            return;
        }
        if (guideController == null) {
            guideController = new UserGuideController();
        }
        guideController.dismiss();
        guideController.setActivityHolder(new UserGuideController.ActivityHolder(getActivity()));
        guideController.show(targetView, guideType, position);
    }

    /**
     * While the panel is not collapsed and the gold view is visible, it slides in with the panel:
     * margin is width × offset − width and alpha equals the offset, so a 100 px view at offset 0.4
     * gets margin −60 and alpha 0.4, and at offset 1.0 margin 0.
     */
    private void updateGoldView(float slideOffset) {
        if (rewardGoldView != null) {
            if (slidingPanel != null && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED
                && rewardGoldView.getVisibility() == View.VISIBLE) {
                int margin = (int) (rewardGoldView.getWidth() * slideOffset) - rewardGoldView.getWidth();
                rewardGoldView.setMargin(margin);
                rewardGoldView.setGoldAlpha(slideOffset);
            }
        }
    }

    /**
     * Shows the weather guide once, since the preference flag is set after it is shown; it is
     * skipped when the activity is finishing, when BrowserActivity is showing its guide page or an
     * insert-screen ad, or when another guide is up. The key-up listener dismisses the guide on
     * key up or pause and is unregistered on dismiss, which also clears the guide field.
     */
    public void showWeatherGuide(View mWeatherView) {
        boolean isShowGuide = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "isShowedWeatherGuideView", false);
        if(mWeatherView != null && isShowGuide == false){
            try {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof BrowserActivity) {
                    if (((BrowserActivity) activity).isShowedGuidePag()) return;
                    if (((BrowserActivity) activity).isShowedInsertScreenAd()) return;
                }
                if (guide != null) {
                    return;
                }
                GuideBuilder weatherBuilder = new GuideBuilder();
                weatherBuilder.setTargetView(mWeatherView)
                        .setAlpha(150)
                        .setHighTargetCorner(0 )
                        .setHighTargetPadding(0)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false)
                        .setHighTargetPaddingTop(-ResourceUtils.getDimensionPixelSize(CompatBrowser.getApplication(), R.dimen.dimen_3));
                final WeatherComponent weatherComponent = new WeatherComponent();
                weatherComponent.setClickComponentListener( new WeatherComponent.ClickComponentListener() {
                    @Override
                    public void clickButton() {
                        StatisticsReporter.report((PropEvent.ofEventId("click")).type("weatherdz").position("button").pageName("mantle"));
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                });
                weatherBuilder.addComponent(weatherComponent);
                final StarGuideManager.OnGuildeKeyUpListener keyUpListener = new StarGuideManager.OnGuildeKeyUpListener() {
                    @Override
                    public boolean onKeyUpByStarGuilde(int keyCode, KeyEvent event) {
                        if (guide != null) {
                            guide.dismiss();
                        }
                        return true;
                    }

                    @Override
                    public void onPause() {
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                };
                StarGuideManager.register(keyUpListener);
                GuideBuilder.OnVisibilityChangedListener listener = new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        StarGuideManager.unregister(keyUpListener);
                        guide = null;
                    }
                };
                guide = weatherBuilder.createGuide();
                guide.setOnVisibilityChangedListener(listener);
                // With auto-dismiss off, a mask click only reports; the component button is what
                // closes this guide.
                guide.setAutoDismiss(false);
                guide.setOnMaskClickCallback(new Guide.OnMaskClickCallback() {
                    @Override
                    public void onMaskClick() {
                        StatisticsReporter.report((PropEvent.ofEventId("click")).type("weatherdz").position("other").pageName("mantle"));
                    }
                });
                guide.show(getActivity());
                PreferenceUtils.put(CompatBrowser.getApplication(),"isShowedWeatherGuideView",true);
                StatisticsReporter.report((PropEvent.ofEventId("show")).type("weatherdz").pageName("mantle"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same one-time flow as the weather guide, for the game-top container, with its own preference
     * flag and reports; only the component button dismisses it.
     */
    public void showGameTopGuide(View gameTopView) {
        boolean isShowGuide = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "isShowedGameTopGuideView", false);
        if(gameTopView != null && !isShowGuide){
            try {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof BrowserActivity) {
                    if (((BrowserActivity) activity).isShowedGuidePag()) return;
                    if (((BrowserActivity) activity).isShowedInsertScreenAd()) return;
                }
                if (guide != null) {
                    return;
                }
                GuideBuilder gametopBuilder = new GuideBuilder();
                gametopBuilder.setTargetView(gameTopView)
                        .setAlpha(150)
                        .setHighTargetCorner(0 )
                        .setHighTargetPadding(0)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false);
                final GameTopComponent gameTopComponent = new GameTopComponent();
                gameTopComponent.setClickComponentListener( new GameTopComponent.ClickComponentListener() {
                    @Override
                    public void clickButton() {
                        StatisticsReporter.report((PropEvent.ofEventId("click")).type("gamedz").position("mantlebutton").pageName("home"));
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                });
                gametopBuilder.addComponent(gameTopComponent);
                final StarGuideManager.OnGuildeKeyUpListener keyUpListener = new StarGuideManager.OnGuildeKeyUpListener() {
                    @Override
                    public boolean onKeyUpByStarGuilde(int keyCode, KeyEvent event) {
                        if (guide != null) {
                            guide.dismiss();
                        }
                        return true;
                    }

                    @Override
                    public void onPause() {
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                };
                StarGuideManager.register(keyUpListener);
                GuideBuilder.OnVisibilityChangedListener listener = new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        StarGuideManager.unregister(keyUpListener);
                        guide = null;
                    }
                };
                guide = gametopBuilder.createGuide();
                guide.setOnVisibilityChangedListener(listener);
                guide.setAutoDismiss(false);
                guide.setOnMaskClickCallback(new Guide.OnMaskClickCallback() {
                    @Override
                    public void onMaskClick() {
                        StatisticsReporter.report((PropEvent.ofEventId("click")).type("gamedz").position("mantle").pageName("home"));
                    }
                });
                guide.show(getActivity());
                PreferenceUtils.put(CompatBrowser.getApplication(),"isShowedGameTopGuideView",true);
                StatisticsReporter.report((PropEvent.ofEventId("show")).type("gamedz").pageName("home").position("mantle"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-time search guide with its own preference flag and the same skip conditions; the
     * highlight is padded by dimen_3dp. A mask click opens the search page through the service
     * located under BrowserActivity_Search and marks the search guide as shown, while dismissal
     * comes from the key-up listener.
     */
    public void showSearchGuide(View targetView) {
        boolean isShowGuide = PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "key_show_star_search_guide", false);
        if(targetView != null && isShowGuide == false){
            try {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof BrowserActivity) {
                    if (((BrowserActivity) activity).isShowedGuidePag()) return;
                    if (((BrowserActivity) activity).isShowedInsertScreenAd()) return;
                }
                if (guide != null) {
                    return;
                }
                GuideBuilder searchBuilder = new GuideBuilder();
                searchBuilder.setTargetView(targetView)
                        .setAlpha(150)
                        .setHighTargetCorner(0 )
                        .setHighTargetPadding(ResourceUtils.getDimensionPxOffset(CompatBrowser.getApplication(),R.dimen.dimen_3dp))
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false);
                final SearchGuideComponent searchGuideComponent = new SearchGuideComponent();
                searchBuilder.addComponent(searchGuideComponent);
                final StarGuideManager.OnGuildeKeyUpListener keyUpListener = new StarGuideManager.OnGuildeKeyUpListener() {
                    @Override
                    public boolean onKeyUpByStarGuilde(int keyCode, KeyEvent event) {
                        if (guide != null) {
                            guide.dismiss();
                        }
                        return true;
                    }

                    @Override
                    public void onPause() {
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                };
                StarGuideManager.register(keyUpListener);
                GuideBuilder.OnVisibilityChangedListener listener = new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        StarGuideManager.unregister(keyUpListener);
                        guide = null;
                    }
                };
                guide = searchBuilder.createGuide();
                guide.setOnVisibilityChangedListener(listener);
                guide.setAutoDismiss(false);
                guide.setOnMaskClickCallback(new Guide.OnMaskClickCallback() {
                    @Override
                    public void onMaskClick() {
                        final FragmentActivity activity = getActivity();
                        if (ActivityUtil.isAlive(getActivity()) && activity instanceof BrowserActivity) {
                            ISearchPageService searchPageService = ServiceLocator.getInstance().getService(
                                    "BrowserActivity_Search",
                                    ISearchPageService.class
                            );
                            if(searchPageService != null) {
                                searchPageService.showBrowserUrlPage(getActivity(), false, "", "", -1L);
                                searchPageService.setIsShowSearchGuide(true);
                            }
                            StatisticsReporter.report((PropEvent.ofEventId("click")).type("shade").pageName("search"));
                        }
                    }
                });
                guide.show(getActivity());
                PreferenceUtils.put(CompatBrowser.getApplication(),"key_show_star_search_guide",true);
                StatisticsReporter.report((PropEvent.ofEventId("show")).type("shade").pageName("search"));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty keys are ignored, as TextUtils.isEmpty treats both as empty.
     */
    public void searchNews(String searchKey) {
        if (sdkNewsProxy == null) {
            return;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            sdkNewsProxy.search(searchKey);
        }
    }

    /**
     * Expands the panel if needed, then has the proxy open the URL and expand.
     */
    public void openNewsUrl(String url) {
        if (slidingPanel != null) {
            SlidingUpPanelLayout.PanelState state = slidingPanel.getPanelState();
            if (SlidingUpPanelLayout.PanelState.EXPANDED != state) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
        if (sdkNewsProxy != null) {
            sdkNewsProxy.openUrl(url);
            sdkNewsProxy.expand();
        }
    }

    /**
     * Back key handling in priority order: the news proxy first, then an open star guide, then
     * collapsing an expanded panel with its exit statistics; false is returned only when none
     * applied, so the caller can handle the key.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (sdkNewsProxy != null && sdkNewsProxy.handleKey(keyCode, event)) {
            return true;
        }
        if (hasStarGuide()) {
            dismissStarGuide();
        } else if (isPanelExpanded()) {
            onBackToNews();
            if (!ActivityUtil.shouldSkipStatistics()) {
                StatisticsAgent.trackEvents(new String[]{"news_pages_exit",
                        "news_pages_exit_backkey"});
            }
        } else {
            return false;
        }
        return true;
    }
    /**
     * Ignored while inactive; the status bar's light setting is the negation of the event's
     * isLight value, and the main fragment reloads its weather if alive.
     */
    @Subscribe
    public void updateStatusBarByHomeWeatherView(WeatherStatusEvent statusEvent) {
        if (statusEvent == null || !isActive()) {
            return;
        }
        StatusBarHelper.setLightStatusBar(getActivity(), !statusEvent.isLight);
        if (ActivityUtil.isAlive(mainFragment)) {
            mainFragment.refreshWeather();
        }
    }

}
