/*
 * A text view that, when tapped, asks the service locator for the search-page service and opens
 * the search page, telling it whether the bar sits over the news panel. It also recolours itself
 * for night mode and swaps its hint for a hot word's title.
 */
package com.veltetor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;
import com.veltetor.services.ServiceLocator;
import com.veltetor.services.search.ISearchPageService;

/**
 * The home page's search bar: shows the hot word as its hint and opens the search page when tapped.
 */
public class NavigationBarHome extends TextView {
    private String location;

    public NavigationBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ISearchPageService service = ServiceLocator.getInstance().getService("BrowserActivity_Search",
                    ISearchPageService.class);
            // Does nothing if the service is not registered or the view's context is not an
            // activity, for example when it is wrapped in a non-activity context.
            if (service != null && getContext() instanceof Activity) {
                service.showBrowserUrlPage((Activity) getContext(), "news".equals(location), "", "", -1L);
            }
        });
    }

    /** Where the bar is shown ("news": over the news panel). */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setNightMode(Boolean nightMode) {
        // A null night flag counts as day.
        boolean night = nightMode != null && nightMode;
        setBackgroundResource(night ? R.color.B011 : R.color.B010);
        setTextColor(getResources().getColor(night ? R.color.C011 : R.color.color_222222));
        setHintTextColor(getResources().getColor(night ? R.color.C041 : R.color.color_999999));
    }

    public void updateTextHint(HotWordsEntity hotWord) {
        if (hotWord != null) {
            setHint(hotWord.title);
        } else {
            // A null hot word brings back the default hint.
            setHint(R.string.home_search_hint);
        }
    }
}
