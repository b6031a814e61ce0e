/*
 * Stand-in for the vendor UI library's BallPulseHeader (com.widget2345.ui.refreshlayout, not on a served registry):
 * a 60dp refresh header drawing three balls, in the normal colour while pulled, pulsing in the animating colour
 * while refreshing, and the success text once the refresh has finished.
 */
package com.widget2345.ui.refreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BallPulseHeader extends View implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xffeeeeee;
    private int animatingColor = 0xff999999;
    private String successText;
    private int successColor;
    private boolean refreshing;
    private boolean finished;

    public BallPulseHeader(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRefreshSuccessText(String text, int color) {
        successText = text;
        successColor = color;
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        finished = !refreshing;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            finished = false;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (60 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (finished && successText != null) {
            paint.setColor(successColor);
            canvas.drawText(successText, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        paint.setColor(refreshing ? animatingColor : normalColor);
        for (int i = -1; i <= 1; i++) {
            float scale = refreshing ? 0.6f + 0.4f * (float) Math.abs(Math.sin(time / 250.0 + i)) : 1f;
            canvas.drawCircle(cx + i * radius * 4, cy, radius * scale, paint);
        }
        if (refreshing) {
            postInvalidateOnAnimation();
        }
    }
}
