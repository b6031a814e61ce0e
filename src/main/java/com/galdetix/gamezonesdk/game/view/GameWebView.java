/*
 * A BridgeWebView that records when destroy has run. It also shares touch handling with the
 * nearest scrolling ancestor, so horizontal drags reach the page until its content hits an edge.
 * On touch down it asks that ancestor not to intercept. When a horizontal overscroll is clamped it
 * lets the ancestor intercept again, so a surrounding ViewPager can then take the swipe.
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

@SuppressWarnings("deprecation")
public class GameWebView extends BridgeWebView {

    private boolean destroyed = false;

    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The flag is set only after super.destroy returns.
        destroyed = true;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX means the content reached a horizontal edge; vertical clamps never release the
        // parent.
        if (clampedX) {
            ViewParent viewParent = findScrollingParent(this);
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN claims the gesture; later events of the same gesture pass straight to
        // the superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent viewParent = findScrollingParent(this);
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Walks up recursively, and the first ViewPager, AbsListView, ScrollView or
     * HorizontalScrollView wins. If the chain reaches a parent that is not a View first, that
     * parent is returned; a detached view gives null.
     */
    private ViewParent findScrollingParent(View view) {
        if (view == null || view.getParent() == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewPager ||
                parent instanceof AbsListView ||
                parent instanceof ScrollView ||
                parent instanceof HorizontalScrollView) {
            // Stop at the first scrolling container
            return parent;
        } else {
            if (parent instanceof View) {
                return findScrollingParent((View)parent);
            } else {
                return parent;
            }
        }
    }
}
