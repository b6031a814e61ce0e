/*
 * Fans out key-ups and pauses to the registered guide listeners, held in a static list shared by
 * the whole process.
 */
package com.veltetor.starunion.userguide;

import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the screen's key-ups and pauses to the guides on show, which close on them.
 */
public class StarGuideManager {
    /**
     * Copy-on-write lets a listener unregister itself during dispatch without breaking the loop; a
     * listener registered twice runs twice.
     */
    private static final List<OnGuildeKeyUpListener> LISTENERS = new CopyOnWriteArrayList<>();

    public interface OnGuildeKeyUpListener {
        boolean onKeyUpByStarGuilde(int keyCode, KeyEvent event);

        void onPause();
    }

    public static void register(OnGuildeKeyUpListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(OnGuildeKeyUpListener listener) {
        LISTENERS.remove(listener);
    }

    /** True when a guide took the key. */
    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (OnGuildeKeyUpListener listener : LISTENERS) {
            // |= does not short-circuit, so every guide sees the key even after one has taken it.
            handled |= listener.onKeyUpByStarGuilde(keyCode, event);
        }
        return handled;
    }

    public static void onPause() {
        for (OnGuildeKeyUpListener listener : LISTENERS) {
            listener.onPause();
        }
    }
}
