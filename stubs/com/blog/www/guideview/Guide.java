/*
 * Stand-in for the guide-view library's Guide (com.blog.www.guideview; modified copy): a mask over the activity's
 * content with a hole around the target view and the components placed beside it; a tap on the mask is reported
 * and, unless turned off, dismisses it.
 */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    public interface OnMaskClickCallback {
        void onMaskClick();
    }

    private final GuideBuilder builder;
    private GuideBuilder.OnVisibilityChangedListener visibilityListener;
    private OnMaskClickCallback maskClickCallback;
    private boolean autoDismiss = true;
    private Mask mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setOnVisibilityChangedListener(GuideBuilder.OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void setOnMaskClickCallback(OnMaskClickCallback callback) {
        maskClickCallback = callback;
    }

    /** Whether a tap on the mask also dismisses the guide. */
    public void setAutoDismiss(boolean dismissOnMaskClick) {
        autoDismiss = dismissOnMaskClick;
    }

    /** Shows the guide over the activity's content. */
    public void show(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mask != null || content == null || builder.target == null) {
            return;
        }
        int[] origin = new int[2];
        int[] at = new int[2];
        content.getLocationInWindow(origin);
        builder.target.getLocationInWindow(at);
        float left = at[0] - origin[0] - builder.padding;
        float top = at[1] - origin[1] - builder.padding - builder.paddingTop;
        RectF hole = new RectF(left, top, at[0] - origin[0] + builder.target.getWidth() + builder.padding,
                at[1] - origin[1] + builder.target.getHeight() + builder.padding);
        mask = new Mask(activity, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (component.getAnchor() == Component.ANCHOR_TOP) {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lp.bottomMargin = (int) (content.getHeight() - hole.top);
            } else {
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = (int) hole.bottom;
            }
            mask.addView(view, lp);
        }
        content.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    /** Takes the guide off the screen. */
    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (visibilityListener != null) {
            visibilityListener.onDismiss();
        }
    }

    private class Mask extends FrameLayout {
        private final RectF hole;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                path.addRoundRect(hole, builder.corner, builder.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = !builder.overlayTarget && hole.contains(event.getX(), event.getY());
            if (onTarget || builder.outsideTouchable) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (maskClickCallback != null) {
                    maskClickCallback.onMaskClick();
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
