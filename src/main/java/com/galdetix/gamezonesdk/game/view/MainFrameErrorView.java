/*
 * An error screen that inflates its layout into itself. Clicks on the inflated root go to the
 * listener given through setOnClickListener, after a retry event is logged.
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.R;

public class MainFrameErrorView extends RelativeLayout {

    private View.OnClickListener retryListener;

    public MainFrameErrorView(Context context) {
        super(context);
        initView();
    }

    public MainFrameErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainFrameErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The listener is stored instead of being attached to this view, so only clicks on the
     * game_sdk_root child trigger it; passing null clears it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.retryListener = l;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_sdk_layout_activity_main_frame_error, this);
        findViewById(R.id.game_sdk_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and no event is logged.
                if (retryListener != null) {
                    EventTracker.onEvent("network_error_retry");
                    retryListener.onClick(v);
                }
            }
        });
    }
}
