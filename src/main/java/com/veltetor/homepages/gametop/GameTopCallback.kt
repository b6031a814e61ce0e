/*
 * Handles the result of the game-top request and updates the manager's views. On success with a
 * non-empty list, the bean goes to manager.bindGameTop. An error, a null body or empty data shows
 * the retry view and hides the empty view and the game-one container. This happens only while the
 * adapter has never received data, so a list already on screen stays. Every path first checks that
 * the manager is still reachable and that ActivityUtil.isAlive accepts its fragment.
 */
package com.veltetor.homepages.gametop

import android.view.View
import base.network.http.callback.JsonCallback
import com.veltetor.base.util.ActivityUtil
import com.lzy.okgo.model.Response
import java.lang.ref.WeakReference

class GameTopCallback(gameTopManager: GameTopManager): JsonCallback<GameTopBean>() {

    /**
     * A weak reference lets a pending request finish without keeping the manager alive; once it is
     * collected, get() returns null and the result is dropped.
     */
    var managerRef: WeakReference<GameTopManager> = WeakReference(gameTopManager)

    override fun onError(response: Response<GameTopBean>?) {
        super.onError(response)

        var manager = managerRef.get()
        if (manager != null && ActivityUtil.isAlive(manager.homePageMainFragment)) {
            // Nothing shown yet: show the empty view instead of the list.
            if (manager.gameListViews.gameTopAdapter.gameTopBean == null) {
                manager.gameListViews.retryView?.visibility = View.VISIBLE
                manager.gameListViews.emptyView?.visibility = View.GONE
                manager.gameOneViews.gameOneContain?.visibility = View.GONE
            }
        }
    }

    override fun onSuccess(response: Response<GameTopBean>?) {
        super.onSuccess(response)

        // A null response returns without touching any view, unlike the error path.
        if (response == null) return
        var gamtTopBean: GameTopBean? = response.body()
        // A null body, null data or an empty list are all treated the same way as an error.
        if (gamtTopBean == null || gamtTopBean.data == null || (!gamtTopBean.data!!.isNotEmpty())) {
            var manager = managerRef.get()
            if (manager != null && ActivityUtil.isAlive(manager.homePageMainFragment)) {
                if (manager.gameListViews.gameTopAdapter.gameTopBean == null) {
                    manager.gameListViews.retryView?.visibility = View.VISIBLE
                    manager.gameListViews.emptyView?.visibility = View.GONE
                    manager.gameOneViews.gameOneContain?.visibility = View.GONE
                }
            }
        } else {
            var manager = managerRef.get()
            if (manager != null && ActivityUtil.isAlive(manager.homePageMainFragment)) {
                manager.bindGameTop(gamtTopBean)
            }
        }

    }
}
