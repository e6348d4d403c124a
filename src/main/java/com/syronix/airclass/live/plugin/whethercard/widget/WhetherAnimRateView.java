/*
 * Draws one rounded bar, centred horizontally and standing on the bottom edge raised by
 * bottomPadding, whose length runs from minLength to maxLength as percent goes from 0 to 100.
 * setCurrentPercentValue animates percent from its present value to the clamped target over
 * GROW_MILLIS, and each animation frame invalidates so onDraw redraws with the new length. The
 * size setters only store their values and show at the next draw.
 */
package com.syronix.airclass.live.plugin.whethercard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar that grows to a percentage (the share of the class that answered one way).
 */
public class WhetherAnimRateView extends View {

    static final long GROW_MILLIS = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int barWidth = 40;
    private int minLength = 20;
    private int maxLength = 200;
    private int bottomPadding;
    private int radius;
    private float percent;
    private ValueAnimator growAnimator;

    public WhetherAnimRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    /** The colour as 0xRRGGBB; it is drawn opaque. */
    public void setBarGraphColor(int rgb) {
        // OR-ing in 0xFF000000 forces full alpha whatever was passed, so 0x33AA00 becomes
        // 0xFF33AA00.
        paint.setColor(0xFF000000 | rgb);
        invalidate();
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setmBarGraphWidth(int width) {
        this.barWidth = width;
    }

    public void setmBarGraphMinLength(int length) {
        this.minLength = length;
    }

    public void setmBarGraphMaxLength(int length) {
        this.maxLength = length;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Grows (or shrinks) the bar to 0..100 percent. */
    public void setCurrentPercentValue(int value) {
        // Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
        int target = Math.max(0, Math.min(100, value));
        if (growAnimator != null) {
            // Cancelling the running animation stops it writing percent, so the new one starts
            // from where the bar currently is and two animators never overwrite each other.
            growAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(GROW_MILLIS);
        animator.addUpdateListener(a -> {
            percent = (float) a.getAnimatedValue();
            invalidate();
        });
        growAnimator = animator;
        animator.start();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With minLength 20, maxLength 200 and percent 50 the length is 20 + 180 * 0.5 = 110 px;
        // at 0 percent the bar still shows minLength.
        float length = minLength + (maxLength - minLength) * percent / 100f;
        // A 100 px wide view with a 40 px bar gives left = 30, centring the bar.
        float left = (getWidth() - barWidth) / 2f;
        float bottom = getHeight() - bottomPadding;
        bar.set(left, bottom - length, left + barWidth, bottom);
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
