/*
 * View contract with paired show/hide calls for the loading and error layouts, a fallback for
 * failed requests, and delivery of the fetched game detail.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.GameUrlBean;

/**
 * DeepLink游戏视图：DeepLinkGamePresenter 通过它切换加载/错误视图并交付游戏地址
 */
public interface IDeepLinkGameView {

    void hideErrorLayout();

    void hideLoadingLayout();

    void showErrorLayout();

    void showLoadingLayout();

    /**
     * 请求失败时的后备处理
     */
    void tryLoadDeepLinkGameUrlForError();

    void updateUiForServer(GameUrlBean gameUrlBean);
}
