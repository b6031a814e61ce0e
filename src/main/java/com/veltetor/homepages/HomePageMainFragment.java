/*
 * Builds the home page's main area from fragment_home_main. It holds a search box that opens a
 * search page through the "BrowserActivity_Search" service, site links laid out four per row from
 * the home_nav_sites array, an optional weather line and, on game-top devices, a GameTopManager in
 * the top container. The host drives it: loadContent once the view exists, setNightMode to
 * recolour, and the scroll and fade methods while the news panel moves. The row count goes to
 * HomeConfig, and the HomePageListener is told to refit the panel height.
 */
package com.veltetor.homepages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.homepages.gametop.GameTopManager;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.homepages.navsiteutils.NavSiteScrollHelper;
import com.veltetor.services.ServiceLocator;
import com.veltetor.services.search.ISearchPageService;
import com.veltetor.utils.DeviceModeUtil;
import com.veltetor.utils.HomePageListener;
import com.veltetor.utils.eventmodel.WeatherStatusEvent;

/**
 * The home page's main area above the news panel: the game-top bar (on game-top devices), the weather (on weather
 * devices), a search box showing the hot word and the site links.
 */
public class HomePageMainFragment extends BaseFragment {
    private static final int SITES_PER_ROW = 4;
    private View topContainer;
    private View content;
    private TextView weatherView;
    private TextView searchBox;
    private LinearLayout navSites;
    private HomePageListener homePageListener;
    private NavSiteScrollHelper navSiteScrollHelper;
    private GameTopManager gameTopManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_main, container, false);
        topContainer = root.findViewById(R.id.home_top_container);
        content = root.findViewById(R.id.home_main_content);
        weatherView = (TextView) root.findViewById(R.id.home_weather);
        searchBox = (TextView) root.findViewById(R.id.home_main_search);
        navSites = (LinearLayout) root.findViewById(R.id.home_nav_sites);
        // An empty url and title open the search page with nothing typed in.
        searchBox.setOnClickListener(v -> openPage("", ""));
        return root;
    }

    @Override
    public void onDestroyView() {
        // The manager is dropped with the view so that a later loadContent builds one for the new
        // top container.
        if (gameTopManager != null) {
            gameTopManager.onDestoryView();
            gameTopManager = null;
        }
        super.onDestroyView();
    }

    /** Lays out the content; the game-top bar starts fetching its games. */
    public void loadContent() {
        // This needs the view, because on a game-top device topContainer is used without a null
        // check. The null test on gameTopManager keeps a repeated call from making a second
        // manager.
        onResetMain();
        refreshWeather();
        if (gameTopManager == null && DeviceModeUtil.isGameTopDevice()) {
            topContainer.setVisibility(View.VISIBLE);
            gameTopManager = new GameTopManager(this, nightMode);
            gameTopManager.initGameTop(topContainer);
        }
    }

    /** Lays the site links out again and has the home page fit the main area's height to them. */
    public void onResetMain() {
        if (navSites == null) {
            return;
        }
        // Links are rebuilt from scratch each time, so calling this again never duplicates rows.
        navSites.removeAllViews();
        String[] sites = getResources().getStringArray(R.array.home_nav_sites);
        LinearLayout row = null;
        for (int i = 0; i < sites.length; i++) {
            // Every fourth link starts a new row, and index 0 always does, so row is never null
            // when a link is added.
            if (i % SITES_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                navSites.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.home_nav_sites_single_raw_height)));
            }
            // Each entry must read "name|url" and is split at the first '|'; an entry without '|'
            // makes substring throw.
            final String name = sites[i].substring(0, sites[i].indexOf('|'));
            final String url = sites[i].substring(sites[i].indexOf('|') + 1);
            TextView site = new TextView(getContext());
            site.setText(name);
            site.setGravity(android.view.Gravity.CENTER);
            site.setOnClickListener(v -> openPage(url, name));
            // Width 0 with weight 1 shares the row equally among its links.
            row.addView(site, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Rounds up: 10 links make (10 + 3) / 4 = 3 rows, and 8 links make 2.
        HomeConfig.navSiteRowCount = (sites.length + SITES_PER_ROW - 1) / SITES_PER_ROW;
        applyColors();
        // This runs after the rows exist and HomeConfig is updated, so the listener fits the
        // height to the new count.
        if (homePageListener != null) {
            homePageListener.onPanelHeight();
        }
    }

    private void openPage(String url, String title) {
        ISearchPageService service = ServiceLocator.getInstance().getService("BrowserActivity_Search",
                ISearchPageService.class);
        // Nothing opens if the service is not registered or the fragment has no activity.
        if (service != null && getActivity() != null) {
            service.showBrowserUrlPage(getActivity(), false, url, title, -1L);
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        // Uses this.nightMode, which the base has already turned from null into false. Posting
        // through BusProvider means this must run on the main thread.
        applyColors();
        if (gameTopManager != null) {
            gameTopManager.onChangeNightMode(this.nightMode);
        }
        BusProvider.getInstance().post(new WeatherStatusEvent(this.nightMode));
    }

    private void applyColors() {
        if (navSites == null) {
            return;
        }
        // Only text views built by onResetMain sit in the rows, so the casts below hold as long as
        // that method alone fills navSites.
        int color = ResourceUtils.getColor(getContext(), nightMode ? R.color.C011 : R.color.color_222222);
        searchBox.setTextColor(color);
        weatherView.setTextColor(color);
        for (int i = 0; i < navSites.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) navSites.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                ((TextView) row.getChildAt(j)).setTextColor(color);
            }
        }
    }

    public void updateHotWords(HotWordsEntity hotWord) {
        if (searchBox != null) {
            // A null hot word restores the default hint.
            searchBox.setHint(hotWord != null ? hotWord.title : getString(R.string.home_search_hint));
        }
    }

    /** Shows the weather on weather devices. */
    public void refreshWeather() {
        if (weatherView != null) {
            // Both kinds of weather device show the line; other devices hide it with GONE, which
            // also frees its space.
            boolean weather = DeviceModeUtil.isWeatherDevice() || DeviceModeUtil.isFweatherDevice();
            weatherView.setVisibility(weather ? View.VISIBLE : View.GONE);
        }
    }

    /** The page came back into view. */
    public void refreshOnShow() {
        releaseScrollState();
        refreshWeather();
    }

    /** Moves the content down by -dy while the page is pulled down. */
    public void scrollContent(int dy) {
        if (content != null) {
            // The sign flips, so dy -40 puts the content 40 px lower, and 0 returns it to rest.
            content.setTranslationY(-dy);
        }
    }

    public void releaseScrollState() {
        scrollContent(0);
    }

    public void resetScroll() {
        if (navSiteScrollHelper != null) {
            // The helper is set back to 0 before the offset and fade are reset, so everything
            // returns to rest together.
            navSiteScrollHelper.scrollBy(0);
        }
        releaseScrollState();
        onSearchAddressMoving(0);
    }

    public void resetState() {
        resetScroll();
        refreshWeather();
    }

    /** The news panel moved (offset 0 collapsed .. 1 expanded): the content fades out as it rises. */
    public void onSearchAddressMoving(float offset) {
        if (content != null) {
            // An offset of 0.25 gives alpha 0.75; at 1 the content is fully transparent.
            content.setAlpha(1f - offset);
        }
    }

    public View getTopContainer() {
        return topContainer;
    }

    public View getGuideTarget() {
        return searchBox;
    }

    public View getWeatherView() {
        return weatherView;
    }

    public HomePageListener getHomePageListener() {
        return homePageListener;
    }

    public void setHomePageListener(HomePageListener homePageListener) {
        this.homePageListener = homePageListener;
    }

    public void setNavSiteScrollHelper(NavSiteScrollHelper helper) {
        navSiteScrollHelper = helper;
    }
}
