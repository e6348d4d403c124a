/*
 * Draws a filled rectangle that rises from the bottom edge to a given fraction of the parent
 * view's height, and animates between fractions. updateFillView records the previous target and
 * the new one, then setupAnimation runs a 300 ms linear ValueAnimator from 0 to 1. On each frame
 * updatePercent interpolates percent between the two targets, and invalidate triggers onDraw,
 * which paints the rectangle.
 */
package com.dradenor.yike.mvp.plugin.speakalone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeakMicFillView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * targetPercent is the fraction last passed to updateFillView; lastPercent is the target
     * before it, and serves as the start point of the running animation.
     */
    private float targetPercent;
    private float lastPercent;
    private Paint paint;

    public SpeakMicFillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeakMicFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeakMicFillView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setColor(0xFFF1F1F1);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The fraction currently drawn; it stays 0 until the first animation frame, so nothing is
     * painted before then.
     */
    private float percent;

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 48112, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if (percent > 0) {
            int width = getWidth();
            // Height comes from the parent, not this view, and is cached in parentHigh on every
            // draw; a parent height of 200 with percent 0.25 gives top 150 and bottom 200.
            parentHigh = ((View) getParent()).getHeight();
            float left = 0;
            float right = width;
            float top = parentHigh - parentHigh * percent;
            float bottom = parentHigh;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private int parentHigh;

    private ValueAnimator animator;

    public void updateFillView(float percentView) {
        if (PatchProxy.proxy(new Object[]{new Float(percentView)}, this, changeQuickRedirect, false, 48113, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The start point is the previous target rather than the fraction on screen, so a call
        // made mid-animation begins from that old target.
        this.lastPercent = this.targetPercent;
        targetPercent = percentView;
        setupAnimation();
    }

    private void setupAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling the old animator keeps two animators from writing percent at the same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 48116, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float progress = (Float) animation.getAnimatedValue();
                updatePercent(progress);
                invalidate();
            }
        });
        animator.start();

    }

    private void updatePercent(float progress) {
        // Linear blend: with lastPercent 0.2, targetPercent 0.6 and progress 0.5, percent is 0.2 +
        // 0.4 × 0.5 = 0.4.
        this.percent = lastPercent + (targetPercent - lastPercent) * progress;
    }
}
