/*
 * Stand-in for the home page's modified copy of the sliding-up panel library (com.sothree.slidinguppanel; the served
 * 3.4.0 lacks the members the app calls). The first child is the main view, the second the panel, which slides from
 * the main view's height (collapsed) up to its own top margin (expanded); further children are headers laid out at
 * the top that slide in with the panel. A downward drag on the collapsed main view is a pull-down and goes to the
 * OnScrollViewListener; any other vertical drag moves the panel. Members keep the names the app calls.
 */
package com.sothree.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * The library's anchor point defaults to 1, so ANCHORED is fully expanded there unless
     * setAnchorPoint changes it; here it is fixed at half way and has no setter.
     */
    private static final float ANCHOR_OFFSET = 0.5f;

    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /** Told about pull-downs on the collapsed main view and about the panel's moves. */
    public interface OnScrollViewListener {
        /** delta: the distance pulled down since the finger went down. */
        void scrollingDown(float delta);

        void releaseScrollState();

        void onSearchAddressWhenMoving(float slideOffset);

        /** True while the panel's content handles the gesture itself; the panel then leaves it alone. */
        boolean shouldInterceptEvent();
    }

    /**
     * The library's LayoutParams also carries a weight attribute; this one holds margins only.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final int touchSlop;
    private OnScrollViewListener scrollListener;
    private PanelState state = PanelState.COLLAPSED;
    private float slideOffset;
    private int mainViewHeight;
    private boolean touchEnabled = true;
    private ValueAnimator animator;
    private float downY;
    private float downOffset;
    private boolean pulling;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMainViewHeight(int height) {
        mainViewHeight = height;
        requestLayout();
    }

    public void setScrollableViewListener(OnScrollViewListener listener) {
        scrollListener = listener;
    }

    /** Adds a slide listener. */
    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Only the flag here; the library also answers false while there is no slideable view or the
     * panel is HIDDEN.
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public PanelState getPanelState() {
        return state;
    }

    /** Slides the panel to the state (HIDDEN: below the bottom edge); listeners see each step. */
    public void setPanelState(final PanelState newState) {
        // Null or DRAGGING is ignored here, where the library's setPanelState throws
        // IllegalArgumentException; before the first layout the library sets the state at once,
        // while this stub always animates over 250 ms.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
        float target = newState == PanelState.EXPANDED ? 1f : newState == PanelState.ANCHORED ? ANCHOR_OFFSET : 0f;
        setState(PanelState.DRAGGING);
        final ValueAnimator running = ValueAnimator.ofFloat(slideOffset, target).setDuration(250);
        running.addUpdateListener(a -> slideTo((Float) a.getAnimatedValue()));
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == running) {
                    animator = null;
                    setState(newState);
                    requestLayout();
                }
            }
        });
        animator = running;
        running.start();
    }

    private void setState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(panel(), previous, newState);
        }
    }

    private void slideTo(float offset) {
        if (offset == slideOffset) {
            return;
        }
        slideOffset = offset;
        requestLayout();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel(), offset);
        }
        if (scrollListener != null) {
            scrollListener.onSearchAddressWhenMoving(offset);
        }
    }

    private View panel() {
        return getChildAt(1);
    }

    private int expandedTop() {
        View panel = panel();
        return panel == null ? 0 : ((LayoutParams) panel.getLayoutParams()).topMargin;
    }

    private int panelTop() {
        if (state == PanelState.HIDDEN) {
            return getHeight();
        }
        return (int) (mainViewHeight + (expandedTop() - mainViewHeight) * slideOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? height : i == 1 ? height - expandedTop() : child.getLayoutParams().height;
            int heightSpec = childHeight >= 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? 0 : i == 1 ? panelTop()
                    : (int) ((slideOffset - 1) * child.getMeasuredHeight());
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || (scrollListener != null && scrollListener.shouldInterceptEvent())) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && decide(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !dragging) {
                    decide(ev);
                } else if (pulling) {
                    if (scrollListener != null) {
                        scrollListener.scrollingDown(ev.getY() - downY);
                    }
                } else {
                    int range = mainViewHeight - expandedTop();
                    if (range > 0) {
                        if (state != PanelState.DRAGGING) {
                            setState(PanelState.DRAGGING);
                        }
                        slideTo(Math.max(0f, Math.min(1f, downOffset + (downY - ev.getY()) / range)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The library settles a released drag by its fling velocity and the anchor point;
                // this stub looks only at the offset against the halfway mark.
                if (pulling && scrollListener != null) {
                    scrollListener.releaseScrollState();
                } else if (dragging && state == PanelState.DRAGGING) {
                    // settle: a drag past the middle goes on, a shorter one springs back
                    setPanelState(slideOffset > ANCHOR_OFFSET ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                pulling = dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downY = ev.getY();
        downOffset = slideOffset;
        pulling = dragging = false;
    }

    private boolean decide(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        pulling = dy > 0 && state == PanelState.COLLAPSED && downY < panelTop();
        dragging = !pulling;
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
