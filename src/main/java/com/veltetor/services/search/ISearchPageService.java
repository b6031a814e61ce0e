package com.veltetor.services.search;

import android.app.Activity;

/**
 * The search/address page, offered by BrowserActivity as the service "BrowserActivity_Search".
 */
public interface ISearchPageService {
    /** Opens the browser's page for the url (empty: the page without one). */
    void showBrowserUrlPage(Activity activity, boolean fromNews, String url, String title, long id);

    /** Whether the page was opened from the search guide. */
    void setIsShowSearchGuide(boolean fromGuide);
}
