/*
 * Keeps a night-mode flag for subclasses and asks ActivityUtil whether the fragment is still
 * attached and usable.
 */
package com.veltetor.base;

import android.support.v4.app.Fragment;

import com.veltetor.base.util.ActivityUtil;

/**
 * The app's fragment base: keeps the night mode and tells whether the fragment is still in use.
 */
public class BaseFragment extends Fragment {
    protected boolean nightMode;

    public void setNightMode(Boolean nightMode) {
        // A null argument counts as day mode.
        this.nightMode = nightMode != null && nightMode;
    }

    /** Added to a live activity and not being removed. */
    public boolean isActive() {
        return ActivityUtil.isFragmentAlive(this);
    }
}
