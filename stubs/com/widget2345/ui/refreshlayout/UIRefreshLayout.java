/*
 * Stand-in for the vendor UI library's UIRefreshLayout (com.widget2345.ui.refreshlayout, not on a served registry;
 * a pull-to-refresh layout in the manner of SmartRefreshLayout). It wraps its content: a downward pull while the
 * content is at its top drags the content down (half the finger's way) and shows the header; released past the
 * trigger distance with refresh on, it starts a refresh and calls the OnRefreshListener; finishRefresh ends it.
 * With refresh off and over-scroll drag on, the content only follows the finger and springs back.
 */
package com.widget2345.ui.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class UIRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean enableOverScrollDrag = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public UIRefreshLayout(Context context) {
        super(context);
    }

    public UIRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        header.getView().setVisibility(GONE);
        addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onRefreshing(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing && !dragging) {
                        moveContent(0);
                    }
                }
            }, 400);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = startsDrag(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(event);
                if (dragging) {
                    moveContent(Math.max(0, event.getY() - downY) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (enableRefresh && offset >= triggerDistance()) {
                        refreshing = true;
                        moveContent(triggerDistance());
                        header.onRefreshing(true);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        moveContent(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean startsDrag(MotionEvent event) {
        return !refreshing && (enableRefresh || enableOverScrollDrag) && header != null
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !canScrollUp(this);
    }

    private float triggerDistance() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    private boolean canScrollUp(View view) {
        if (view != this && view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveContent(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                child.setTranslationY(y);
            }
        }
        if (header != null) {
            header.getView().setVisibility(y > 0 ? VISIBLE : GONE);
        }
    }
}
