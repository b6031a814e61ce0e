/*
 * Decides from a JumpBean's type which screen to open and reports whether it opened one.
 */
package com.veltetor.jump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetor.gamezone.GameZoneManager;
import com.veltetor.module.sdknews.IndependentActivity;

/**
 * Opens the page a jump leads to.
 */
public class JumpRouter {
    /** A game page (the game tab's code). */
    public static final int TYPE_GAME = 9;

    /** context and extras may be null; true when the jump was opened. */
    public static boolean route(JumpBean jump, Context context, Bundle extras) {
        // Checked before the url test, so a news jump opens even without a url; e.g. type 5003
        // with no url returns true.
        if (jump != null && jump.type >= 5002 && jump.type <= 5004) {
            // a news page of its own, scrolled to the jump's channel
            IndependentActivity.start(jump);
            return true;
        }
        if (jump == null || TextUtils.isEmpty(jump.url)) {
            return false;
        }
        // E.g. type 9 with a url opens the game zone; type 9 without one has already returned
        // false, and so does any other type.
        if (jump.type == TYPE_GAME) {
            GameZoneManager.getInstance().openGameUrl(jump.url, true);
            return true;
        }
        return false;
    }
}
