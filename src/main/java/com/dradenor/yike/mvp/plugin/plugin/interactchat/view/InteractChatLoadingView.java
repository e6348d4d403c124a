/*
 * Draws a round countdown: a filled circle in an offscreen layer, with a pie wedge from 12 o'clock
 * erased from it, and the remaining seconds written in the centre. A ValueAnimator runs from 0 to
 * 360 over animator_duration, 15 seconds by default. Each frame stores the angle in mSweepAngle,
 * rebuilds countDownText and invalidates, so onDraw shows the current progress. start, stop and
 * isRunning implement Animatable by delegating to that animator, and addListener and
 * removeListener forward listeners to it. release cancels the animator, clears its listeners and
 * sets it to null.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InteractChatLoadingView extends View implements Animatable {
    /**
     * Android arcs measure degrees clockwise from 3 o'clock, so 270 puts the wedge's start at 12
     * o'clock.
     */
    private final static float START_ANGLE = 270;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static float ROUND_RADIUS = DensityUtil.dp2px(8);

    private Paint mBgPaint;
    private RectF mLayer, mCircleLayer;
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    private ValueAnimator mValueAnimator;
    /**
     * Milliseconds; the whole seconds shown are this divided by 1000, truncated.
     */
    private long animator_duration = 15 * 1000;
    /**
     * Ranges from 0 to 360 as the animator runs and sets how much of the circle the wedge covers.
     */
    private float mSweepAngle = 0F;

    private String countDownText = "";
    private Paint countDownPaint;
    /**
     * Baseline offset that centres the text vertically. Example: with top -11 and bottom 3, (3 +
     * 11) / 2 - 3 = 4, so the baseline sits 4 px below the centre.
     */
    private float distance;
    private int circleRadius;

    public InteractChatLoadingView(Context context) {
        super(context);
        init(context);
    }

    public InteractChatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractChatLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46477,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        mLayer = new RectF();
        mCircleLayer = new RectF();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(context.getResources().getColor(2131100186));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(2131100177));
        mPaint.setStrokeWidth(DensityUtil.dp2px(1));
        // With DST_OUT the wedge erases the layer's pixels according to the paint's alpha instead
        // of painting its colour.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mPaint.setXfermode(mPorterDuffXfermode);

        countDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countDownPaint.setStyle(Paint.Style.FILL);
        countDownPaint.setStrokeWidth(3);
        countDownPaint.setTextSize(DensityUtil.sp2px(12));
        countDownPaint.setColor(Color.WHITE);
        countDownPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = countDownPaint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        circleRadius = DensityUtil.dp2px(10);

        // The animated value is used directly as the sweep angle in degrees.
        mValueAnimator = ValueAnimator.ofFloat(0f, 360f);
        mValueAnimator.setDuration(animator_duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46487,
                        new Class[]{ValueAnimator.class}, void.class).isSupported) {
                    return;
                }
                mSweepAngle = (float) animation.getAnimatedValue();
                // Example at 15000 ms: all = 15, and at angle 100 over = (int)(100 * 15 / 360) =
                // 4, giving "11s". It shows "15s" at the start and "0s" on the final value of 360.
                // A duration under 1000 ms makes all 0, so the text stays "0s".
                int all = (int) (animator_duration / 1000);
                int over = (int) (mSweepAngle * all / 360);
                countDownText = (all - over) + "s";
                // Schedules onDraw so the new angle and text appear on the next frame.
                invalidate();
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this,
                changeQuickRedirect, false, 46478, new Class[]{int.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        circleRadius = Math.min(circleRadius, Math.min(w / 2, h / 2));
        // The full view bounds; onDraw uses them for the layer, the background circle, the arc and
        // the text centre.
        mLayer.set(0, 0, w, h);
        mCircleLayer.set(w / 2f - circleRadius, h / 2f - circleRadius - DensityUtil.dp2px(2.5f),
                w / 2f + circleRadius, h / 2f + circleRadius - DensityUtil.dp2px(2.5f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 46479,
                new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        // The offscreen layer confines DST_OUT to the background circle drawn in it. Without it,
        // the wedge would erase whatever the parent drew beneath the view. restoreToCount
        // composites the layer back.
        int layerId = canvas.saveLayer(mLayer.left, mLayer.top, mLayer.right, mLayer.bottom, null, Canvas.ALL_SAVE_FLAG);
        // The radius is half the width, so the circle fills a square view.
        canvas.drawCircle(mLayer.centerX(), mLayer.centerY(), mLayer.width() / 2, mBgPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // useCenter true draws a pie slice reaching the centre, which grows clockwise from the top
        // as mSweepAngle rises.
        canvas.drawArc(mLayer, START_ANGLE, mSweepAngle, true, mPaint);
        // countDownPaint has no xfermode, so the text is painted over the layer, not erased.
        canvas.drawText(countDownText, mLayer.centerX(), mLayer.centerY() + distance, countDownPaint);
        canvas.restoreToCount(layerId);
    }

    public void setAnimatorDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 46480,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // Also changes the total seconds used to build countDownText on the next update.
        this.animator_duration = duration;
        mValueAnimator.setDuration(animator_duration);
    }

    /**
     * Listeners get the animator's lifecycle events; stop uses cancel, which reports
     * onAnimationCancel followed by onAnimationEnd.
     */
    public void addListener(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 46481,
                new Class[]{Animator.AnimatorListener.class}, void.class).isSupported) {
            return;
        }
        this.mValueAnimator.addListener(listener);
    }

    public void removeListener(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 46482,
                new Class[]{Animator.AnimatorListener.class}, void.class).isSupported) {
            return;
        }
        this.mValueAnimator.removeListener(listener);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46483, new Class[0],
                void.class).isSupported) {
            return;
        }
        mValueAnimator.start();
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46484, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Cancelling leaves mSweepAngle and countDownText at their last values, so the view keeps
        // showing the partial wedge.
        mValueAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46485,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mValueAnimator.isRunning();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46486, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The null check lets release run more than once without error.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator = null;
        }
    }
}
