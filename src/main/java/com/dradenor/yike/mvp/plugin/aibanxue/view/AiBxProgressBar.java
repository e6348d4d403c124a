/*
 * Draws a 0 to 100 progress value as a rounded track with a fill on top. setCurProgress jumps to
 * the new value, while setProgress animates to it over 600 ms; either one first cancels any
 * running animation.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress bar of a reward target (0 to 100): a rounded track filled up to the progress,
 * set at once or animated to the new value.
 */
public class AiBxProgressBar extends View {
    private static final long ANIMATION_MILLIS = 600L;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private ValueAnimator animator;

    public AiBxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        fillPaint.setColor(0xFFFFC933);
    }

    /** Shows the progress at once. */
    public void setCurProgress(int value) {
        cancelAnimation();
        // Values outside 0 to 100 are clamped, so 150 shows full and -5 shows empty.
        progress = clamp(value);
        invalidate();
    }

    /** Animates from the progress shown to the new one. */
    public void setProgress(int value) {
        cancelAnimation();
        // Starts from the value drawn right now, which may be partway through a cancelled
        // animation. Going from 40 to 80 therefore runs 40 to 80 even if an earlier run toward 100
        // was stopped.
        animator = ValueAnimator.ofFloat(progress, clamp(value));
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static float clamp(int value) {
        // Keeps onDraw's fill within the track: values above 100 become 100 and values below 0
        // become 0.
        return Math.max(0, Math.min(100, value));
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator, so its updates no longer change progress or invalidate a detached
        // view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height rounds the ends into semicircles. The fill's right edge is
        // width times progress over 100, so a 200 px bar at 40 fills to 80 px.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
