/*
 * Draws bold, single-line text with an outline by painting a hidden inner TextView behind this
 * view's normal text; the inner view's paint strokes the glyph edges in a fixed blue. The inner
 * view is never added to a parent. Instead, this view forwards its measure, layout and draw
 * passes, its layout params and its visibility to it so the two stay in step. Text is copied into
 * the inner view only in onMeasure, so after setText the outline catches up on the next measure
 * pass.
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.gamezonesdk.util.DensityUtils;

public class StrokeTextView extends TextView {
    /**
     * Inner view that paints only the outline; both constructors create it, so it is non-null
     * after construction.
     */
    private TextView strokeView;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        setupStroke();
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        setupStroke();
    }

    private void setupStroke() {
        if (strokeView!=null){
            TextPaint paint = strokeView.getPaint();
            // A 2dp width converted to pixels; the STROKE style makes the paint trace glyph edges
            // instead of filling them.
            paint.setStrokeWidth(DensityUtils.dpToPx(2f));
            paint.setStyle(Paint.Style.STROKE);
            strokeView.setTextColor(Color.parseColor("#0974b9"));
            // Copies the gravity this view has at construction; later gravity changes on this view
            // are not passed on.
            strokeView.setGravity(getGravity());
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            strokeView.setEllipsize(TextUtils.TruncateAt.END);
            strokeView.setMaxLines(1);
            strokeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Both views are limited to one line ending in an ellipsis, so the outline and the fill
        // truncate at the same point.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeView!=null){
            // Drawn before super so this view's filled text lands on top and covers the inner half
            // of the stroke.
            strokeView.draw(canvas);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (strokeView!=null){
            // Gives the inner view the same bounds so its text lines up with this view's text.
            strokeView.layout(left,top,right,bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeView!=null){
            CharSequence text = strokeView.getText();
            // Text is synced here rather than in setText: if it differs, it is copied and a redraw
            // is posted. For example, after setText("Play"), the next measure finds old text in
            // the inner view, copies "Play" and invalidates.
            if (text==null||!text.equals(getText())){
                strokeView.setText(getText());
                this.postInvalidate();
            }
            // Measured with the same specs so both views compute the same size and line breaking.
            strokeView.measure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeView!=null){
            strokeView.setLayoutParams(params);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (strokeView!=null){
            strokeView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
