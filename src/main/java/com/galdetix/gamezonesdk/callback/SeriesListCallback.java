/*
 * Handles the response of the same-series game list request. The JSON body is parsed into a
 * SeriesListModel, the list is filtered in place, and a non-empty result goes to the presenter's
 * onDataLoaded. Empty content, a parse failure, missing data, an empty list after filtering and a
 * network error each record a "yxqhl#request_error" event with its own reason and end in
 * onRequestFailed. The presenter is held through a weak reference.
 */
package com.galdetix.gamezonesdk.callback;

import android.text.TextUtils;

import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.bean.SeriesListModel;
import com.galdetix.gamezonesdk.game.presenter.SeriesGameListPresenter;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 同系列游戏列表请求回调
 */
public class SeriesListCallback implements HttpCallback {

    /**
     * 列表最大支持大小
     */
    private static final int MAX_GAME_COUNT = 20;

    private WeakReference<SeriesGameListPresenter> seriesRef;

    public SeriesListCallback(SeriesGameListPresenter presenter) {
        this.seriesRef = new WeakReference<>(presenter);
    }

    /**
     * Filters model.data.gameList in place and reports whether anything is left. Null entries and
     * entries missing a name, gameCode or link are removed; valid ones are counted, and once 20
     * are kept every later entry is dropped, valid or not. Example: 25 valid entries leave the
     * first 20; [null, valid, blank-link] leaves one. It also records the success or error
     * tracking event.
     */
    private boolean isValidList(SeriesListModel model) {
        if (model != null && model.data != null && model.data.gameList != null) {
            int count = 0;
            for (Iterator<SeriesInfo> iterator = model.data.gameList.iterator(); iterator.hasNext(); ) {
                SeriesInfo seriesInfo = iterator.next();
                //最多20个
                if (count >= MAX_GAME_COUNT) {
                    iterator.remove();
                    continue;
                }
                if (seriesInfo == null) {
                    iterator.remove();
                    continue;
                }
                if (TextUtils.isEmpty(seriesInfo.name) || TextUtils.isEmpty(seriesInfo.gameCode) || TextUtils.isEmpty(seriesInfo.link)) {
                    iterator.remove();
                } else {
                    count++;
                }
            }
            // A list emptied by filtering, such as one with only invalid entries, counts as
            // failure with reason zero_list.
            if (model.data.gameList.size() > 0) {
                EventTracker.track("yxqhl#request_success");
                return true;
            } else {
                EventTracker.track("yxqhl#request_error", "zero_list");
            }
        } else {
            if (model == null) {
                EventTracker.track("yxqhl#request_error", "parse_error");
            } else {
                EventTracker.track("yxqhl#request_error", "no_data");
            }
        }
        return false;
    }

    @Override
    public void onError() {
        EventTracker.track("yxqhl#request_error", "on_error");
        SeriesGameListPresenter presenter = getSeriesCallback();
        if (presenter != null) {
            presenter.onRequestFailed();
        }
    }

    @Override
    public void onSuccess(String content) {
        SeriesGameListPresenter presenter = getSeriesCallback();
        // Cleared only after a valid list is passed on; every other outcome, including an
        // exception, leads to onRequestFailed.
        boolean error = true;
        if (!TextUtils.isEmpty(content)) {
            try {
                SeriesListModel model = JsonUtils.getInstance().fromJson(content, SeriesListModel.class);
                if (isValidList(model)) {
                    if (presenter != null) {
                        presenter.onDataLoaded(model);
                    }
                    error = false;
                }
            } catch (Exception ex) {
                // Exceptions are not tracked; error stays true so the presenter still hears of the
                // failure.
                ex.printStackTrace();
            }
        } else {
            EventTracker.track("yxqhl#request_error", "no_response");
        }
        if (error && presenter != null) {
            presenter.onRequestFailed();
        }
    }

    private SeriesGameListPresenter getSeriesCallback() {
        return seriesRef != null ? seriesRef.get() : null;
    }

}
