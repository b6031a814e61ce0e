/*
 * Loads the series game list for a game code and drives the wait and error states of an
 * IBaseGameView. Without a network it logs a no-net event and shows the error without making a
 * request. Otherwise it swaps the error for the wait state and starts a request whose callback is
 * given this presenter. Either result hides the wait state first.
 */
package com.galdetix.gamezonesdk.game.presenter;

import com.galdetix.gamezonesdk.util.GameApi;
import com.galdetix.gamezonesdk.util.NetworkUtils;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.bean.SeriesListModel;
import com.galdetix.gamezonesdk.callback.SeriesListCallback;
import com.galdetix.gamezonesdk.game.IBaseGameView;

public class SeriesGameListPresenter {
    private IBaseGameView gameView;

    public SeriesGameListPresenter(IBaseGameView view) {
        this.gameView = view;
    }

    /**
     * 加载游戏列表
     */
    public void loadSeriesGameList(String gameCode) {
        if (NetworkUtils.isNetworkAvailable()) {
            EventTracker.onEvent(new String[]{"yxqhl#request"});
            if (gameView != null) {
                gameView.hideSeriesGameListError();
                gameView.showSeriesGameListWait();
            }
            GameApi.requestSeriesGameList(gameCode, new SeriesListCallback(this));
        } else {
            EventTracker.onEvent(new String[]{"yxqhl#error##no_net"});
            if (gameView != null) {
                gameView.showSeriesGameListError();
            }
        }
    }

    public void onRequestFailed() {
        if (gameView != null) {
            gameView.hideSeriesGameListWait();
            gameView.showSeriesGameListError();
        }
    }

    /**
     * 刷新ui
     */
    public void onDataLoaded(final SeriesListModel model) {
        if (gameView != null) {
            gameView.hideSeriesGameListWait();
            // Only a model with non-null data and gameList reaches the view; a missing level at
            // any point shows the error state.
            if (model != null && model.data != null && model.data.gameList != null) {
                gameView.updateUiForServer(model.data.gameList);
            } else {
                gameView.showSeriesGameListError();
            }
        }
    }
}
