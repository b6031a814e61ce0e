/*
 * Hosts the news plug-in's ContainerFragment in a container of the home page and builds a row of
 * channel tabs for it. attach must come first: it registers a lifecycle callback and then adds the
 * fragment, and when the fragment's view is created the callback fills the tab container and tells
 * the listener. The other calls forward to the fragment only while it is added, and destroy undoes
 * attach.
 */
package com.veltetor.module.sdknews;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.utils.eventmodel.ToolBarEvent;

/**
 * Puts the news plug-in into the home page's sliding panel: its page in the panel, its channel tabs in the tab bar
 * once the page is ready.
 */
public class SdkNewsFragmentProxy {
    private static final String SEARCH_URL = "https://news.example/search?q=";
    /**
     * Posts onto the main looper; destroy drops whatever is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentManager fragmentManager;
    private ContainerFragment fragment;
    private ViewGroup tabContainer;
    private OnHomePageStateListener stateListener;

    public interface OnHomePageStateListener {
        /** The news page is ready and its tabs are shown. */
        void onFragmentInitFinish();

        /** The news pages' swipe state (ViewPager.SCROLL_STATE_*). */
        void onPageScrollStateChanged(int state);
    }

    private final FragmentManager.FragmentLifecycleCallbacks readyCallback =
            new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, android.os.Bundle state) {
            // The manager reports every fragment it holds, so only this proxy's own fragment
            // counts; a recreated view fires again and rebuilds the tabs.
            if (f == fragment) {
                showTabs(v.getContext());
                if (stateListener != null) {
                    stateListener.onFragmentInitFinish();
                }
            }
        }
    };

    public void attach(FragmentManager fm, @IdRes int containerId, ViewGroup tabContainer) {
        this.fragmentManager = fm;
        this.tabContainer = tabContainer;
        fragment = SdkNewsHelper.createNewsFragment(true);
        // Registered before the commit, because commitNow runs the transaction at once and a view
        // created during it would otherwise be missed; false limits the callback to fragments held
        // directly by this manager.
        fm.registerFragmentLifecycleCallbacks(readyCallback, false);
        fm.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
    }

    private void showTabs(Context context) {
        if (tabContainer == null) {
            return;
        }
        // Cleared first so that a second view creation does not add a second row.
        tabContainer.removeAllViews();
        LinearLayout tabs = new LinearLayout(context);
        for (final String channel : ContainerFragment.CHANNELS) {
            TextView tab = new TextView(context);
            tab.setText(channel);
            // The padding values are raw pixels.
            tab.setPadding(24, 16, 24, 16);
            // Each lambda captures its own channel, so a tap scrolls the fragment to that tab's
            // channel.
            tab.setOnClickListener(v -> fragment.scrollToChannel(channel));
            tabs.addView(tab);
        }
        tabContainer.addView(tabs);
    }

    public void setStateListener(OnHomePageStateListener listener) {
        stateListener = listener;
    }

    public boolean isAttached() {
        // False before attach, after destroy, or while the fragment is not added; every forwarding
        // method checks it, so early or late calls do nothing.
        return fragment != null && fragment.isAdded();
    }

    /** The panel closed: the news is out of the user's sight. */
    public void collapse() {
        if (isAttached()) {
            // Only the fragment's user-visible hint changes; the fragment stays added.
            fragment.setUserVisibleHint(false);
        }
    }

    public void expand() {
        if (isAttached()) {
            fragment.setUserVisibleHint(true);
        }
    }

    /** The panel was opened by a pull-down: the list is refreshed. */
    public void onPullDownExpanded() {
        refresh();
    }

    /** Refreshes the list; the refresh animation is stopped once it is done. */
    public void refresh() {
        if (isAttached()) {
            fragment.refreshCurrentNewsList();
            // Posted, so the event goes out from the main looper after this call has returned.
            handler.post(() -> BusProvider.getInstance().post(new ToolBarEvent(4, 2)));
        }
    }

    public void search(String key) {
        // Uri.encode escapes the key before it is appended, e.g. "a b" becomes "a%20b".
        openUrl(SEARCH_URL + Uri.encode(key));
    }

    public void openUrl(String url) {
        if (isAttached()) {
            fragment.loadUrl(url);
        }
    }

    /** The back key closes an open news page. */
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Short-circuits, so only the back key reaches the fragment; false leaves the key to the
        // host when the fragment cannot go back or is gone.
        return keyCode == KeyEvent.KEYCODE_BACK && isAttached() && fragment.goBack();
    }

    public void destroy() {
        // Queued posts go first, then the callback so that no late view creation rebuilds the
        // tabs, then the fragment and the tab row; clearing fragment makes isAttached false for
        // later calls.
        handler.removeCallbacksAndMessages(null);
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(readyCallback);
            if (isAttached()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        fragment = null;
    }
}
