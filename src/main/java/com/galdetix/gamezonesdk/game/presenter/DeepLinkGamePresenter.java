/*
 * Requests a game's address for a deep link, passes this presenter to a GameUrlCallback, and shows
 * the outcome on an IDeepLinkGameView. Non-null data hides the loading and error layouts and
 * updates the view. Null data or onLoadError calls tryLoadDeepLinkGameUrlForError instead. A null
 * view turns every handler into a no-op.
 */
package com.galdetix.gamezonesdk.game.presenter;

import com.galdetix.gamezonesdk.util.GameApi;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.bean.GameUrlBean;
import com.galdetix.gamezonesdk.callback.GameUrlCallback;
import com.galdetix.gamezonesdk.game.IDeepLinkGameView;

public class DeepLinkGamePresenter {
    private IDeepLinkGameView gameView;

    public DeepLinkGamePresenter(IDeepLinkGameView view) {
        this.gameView = view;
    }

    /**
     * 加载游戏地址
     */
    public void loadDeepLinkGameUrl(final String gameCode, final String channel, final String activityId) {
        // The event is logged before the request, so it counts attempts, not successes.
        EventTracker.onEvent(new String[]{"deeplink_open#request"});
        GameApi.requestGameInfo(gameCode, channel, activityId, new GameUrlCallback(this));
    }

    public void onLoadError() {
        if (gameView != null) {
            gameView.tryLoadDeepLinkGameUrlForError();
        }
    }

    /**
     * 拿到游戏地址再次刷新ui
     */
    public void onUrlLoaded(GameUrlBean data) {
        if (data != null && gameView != null) {
            gameView.hideLoadingLayout();
            gameView.hideErrorLayout();
            gameView.updateUiForServer(data);
        } else {
            if (gameView != null) {
                gameView.tryLoadDeepLinkGameUrlForError();
            }
        }
    }
}
