/*
 * Handles the response of the game-link request used for deep links. It parses the JSON body into
 * a GameUrlModel, stores the returned visitor id in preferences and passes the data to the
 * presenter. Otherwise it records a "deeplink_open#request_error" event with a reason and calls
 * the presenter's onLoadError. Tracking still happens when the weakly held presenter is gone; only
 * the presenter call is skipped.
 */
package com.galdetix.gamezonesdk.callback;

import android.text.TextUtils;

import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.util.PreferenceUtils;
import com.galdetix.gamezonesdk.bean.GameUrlModel;
import com.galdetix.gamezonesdk.game.presenter.DeepLinkGamePresenter;

import java.lang.ref.WeakReference;

/**
 * 游戏链接请求回调（DeepLink使用）
 */
public class GameUrlCallback implements HttpCallback {

    /**
     * Weak, so a pending request does not keep the presenter reachable; read only through
     * getGameCallback.
     */
    private WeakReference<DeepLinkGamePresenter> gameRef;

    public GameUrlCallback(DeepLinkGamePresenter presenter) {
        this.gameRef = new WeakReference<>(presenter);
    }

    /**
     * A response is usable only when the model, its data and a non-empty realGameUrl are all
     * present; a missing visitorId does not reject it.
     */
    private boolean hasRealGameUrl(GameUrlModel model) {
        return (model != null && model.data != null && !TextUtils.isEmpty(model.data.realGameUrl));
    }

    @Override
    public void onError() {
        EventTracker.track("deeplink_open#request_error", "on_error");
        DeepLinkGamePresenter presenter = getGameCallback();
        if (presenter != null) {
            presenter.onLoadError();
        }
    }

    @Override
    public void onSuccess(String content) {
        DeepLinkGamePresenter presenter = getGameCallback();
        // Cleared only after a usable URL is handed on, so empty content, parse failures, missing
        // data and exceptions all end in onLoadError below.
        boolean lostTask = true;
        if (!TextUtils.isEmpty(content)) {
            try {
                GameUrlModel model = JsonUtils.getInstance().fromJson(content, GameUrlModel.class);
                if (hasRealGameUrl(model)) {
                    String visitorId = model.data.visitorId;
                    if (!TextUtils.isEmpty(visitorId)) {
                        // Written before the presenter is notified, and skipped when blank so a
                        // blank id is never stored.
                        PreferenceUtils.put("visitor_id", visitorId);
                    }
                    if (presenter != null) {
                        presenter.onUrlLoaded(model.data);
                    }
                    lostTask = false;
                } else {
                    if (model == null) {
                        EventTracker.track("deeplink_open#request_error", "parse_error");
                    } else {
                        EventTracker.track("deeplink_open#request_error", "no_data");
                    }
                }
            } catch (Exception ex) {
                // A throw from parsing or from the presenter is not tracked; lostTask stays true
                // so the error path below still runs.
                ex.printStackTrace();
            }
        } else {
            EventTracker.track("deeplink_open#request_error", "no_response");
        }
        if (lostTask && presenter != null) {
            presenter.onLoadError();
        }
    }

    /**
     * Null once the presenter is collected; every caller checks for that.
     */
    private DeepLinkGamePresenter getGameCallback() {
        return gameRef != null ? gameRef.get() : null;
    }

}
