/*
 * Builds the task-center web tab and points it at the center or its interest page; newInstance
 * starts from empty arguments, so getUrl is null there and the first call always loads.
 */
package com.veltetor.homepages;

import android.os.Bundle;

import com.veltetor.jsbridge.BaseBridgeWebViewFragment;

/**
 * The task-center tab's page.
 */
public class TaskCenterWebFragment extends BaseBridgeWebViewFragment {
    private static final String TASK_CENTER_URL = "https://task.example/center.html";

    public static TaskCenterWebFragment newInstance(boolean avoidOverride, boolean isInterestPage) {
        TaskCenterWebFragment fragment = new TaskCenterWebFragment();
        fragment.setArguments(new Bundle());
        fragment.updateArguments(avoidOverride, isInterestPage);
        return fragment;
    }

    /** Opens the task center (isInterestPage: on its interest page) unless avoidOverride keeps a page open. */
    public void updateArguments(boolean avoidOverride, boolean isInterestPage) {
        // With avoidOverride true, a page already stored in the arguments stays; with false, or
        // with no page stored yet, the page is replaced.
        if (avoidOverride && getUrl() != null) {
            return;
        }
        loadUrl(isInterestPage ? TASK_CENTER_URL + "?page=interest" : TASK_CENTER_URL);
    }
}
