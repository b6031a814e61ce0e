/*
 * Actions that the game container carries out for page scripts: back handling, closing the window,
 * refresh and overscroll switches, switching to another game with its force-login flag and extra
 * data, the series show state, a validity check, access to the web view, and hiding the loading
 * view.
 */
package com.galdetix.gamezonesdk.game.js;

import com.galdetix.gamezonesdk.game.view.GameWebView;

/**
 * GameJsHandler 处理 h5 调用时交给游戏容器执行的动作
 */
public interface JSCallJavaAction {

    /**
     * @return 返回是否已被处理
     */
    boolean handleBack();

    /**
     * @return 是否已关闭
     */
    boolean closeWindow();

    void listenBackPress(boolean isListen);

    void setRefreshState(boolean isEnableRefresh, boolean isEnableOverScroll);

    void onSwitchGame(String gameCode, int isForceLogin, String extraData, String uiData);

    void onSeriesShow(boolean isShow);

    boolean isValid();

    GameWebView getWebview();

    void hideLoading();
}
