/*
 * View contract for a series game list: paired show/hide calls for the wait and error states, and
 * delivery of the server's list.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.SeriesInfo;

import java.util.List;

/**
 * 系列游戏列表视图：SeriesGameListPresenter 通过它显示等待、错误和服务器返回的游戏列表
 */
public interface IBaseGameView {

    void hideSeriesGameListError();

    void hideSeriesGameListWait();

    void showSeriesGameListError();

    void showSeriesGameListWait();

    void updateUiForServer(List<SeriesInfo> seriesGameList);
}
