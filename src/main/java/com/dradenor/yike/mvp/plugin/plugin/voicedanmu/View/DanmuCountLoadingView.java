/*
 * Draws a round countdown indicator. A filled background circle is erased clockwise from twelve
 * o'clock by a pie wedge whose angle follows a ValueAnimator running from 0 to 360 over
 * animator_duration milliseconds, and the whole seconds still left are drawn as centred white
 * text. init builds the paints and the animator. The update listener stores the angle and text,
 * then invalidates, and onDraw renders from those shared fields using the bounds set in
 * onSizeChanged. Callers drive it through the Animatable start, stop and isRunning methods,
 * forward AnimatorListener callbacks to the animator, and call release to drop it. Every method
 * first asks PatchProxy and returns early when the call is reported as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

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

public class DanmuCountLoadingView extends View implements Animatable{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Full view bounds from onSizeChanged; onDraw uses them for the offscreen layer, the circle,
     * the wedge and the text centre.
     */
    private RectF mLayer;

    private RectF mCircleLayer;

    private Paint mBgPaint;

    /**
     * Wedge paint; its DST_OUT transfer mode makes the wedge erase the background circle instead
     * of painting colour.
     */
    private Paint mPaint;

    private Paint countDownPaint;

    /**
     * Produces the sweep angle; it is set to null by release.
     */
    private ValueAnimator mValueAnimator;

    /**
     * In canvas degrees, 270 points straight up, so the wedge grows clockwise from the top.
     */
    private static final float START_ANGLE = 270f;

    /**
     * Also the source of the displayed seconds, so the text and the animation length stay in step.
     */
    private long animator_duration = 15000;

    /**
     * Latest animated angle in the range 0 to 360; it is 0 until the first animation update.
     */
    private float mSweepAngle = 0f;

    private static final float ROUND_RADIUS = DensityUtil.dp2px(8.0f);

    private PorterDuffXfermode mPorterDuffXfermode;

    private int circleRadius;

    /**
     * Baseline offset that centres the text vertically. For example, with top -20 and bottom 5 it
     * is 25 / 2 - 5 = 7.5, so the baseline sits 7.5 px below centre.
     */
    private float distance;

    /**
     * Empty until the first animation update, so no text is drawn before start.
     */
    private String countDownText = "";

    public DanmuCountLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DanmuCountLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuCountLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the paints and the animator exist before the first
     * layout or draw.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47093, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mLayer = new RectF();
        mCircleLayer = new RectF();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(context.getResources().getColor(R.color.countdown_loading_bg_color));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.countdown_loading_view_orange));
        mPaint.setStrokeWidth(DensityUtil.dp2px(1.0f));

        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mPaint.setXfermode(mPorterDuffXfermode);

        countDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countDownPaint.setStyle(Paint.Style.FILL);
        countDownPaint.setStrokeWidth(3);
        countDownPaint.setTextSize(DensityUtil.sp2px(20.0f));
        countDownPaint.setColor(Color.WHITE);
        countDownPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = countDownPaint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        circleRadius = DensityUtil.dp2px(10.0f);
        // Animates the sweep angle, not time: one full turn takes exactly the configured duration.
        mValueAnimator = ValueAnimator.ofFloat(0, 360);
        mValueAnimator.setDuration(animator_duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47103, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The angle has to be stored before the seconds are derived, because the text
                // calculation reads the field.
                mSweepAngle = (float) animation.getAnimatedValue();

                int totalSeconds = (int) (animator_duration / 1000);
                // Worked example with 15000 ms: at 180 degrees, elapsed = (int)(15 * 180 / 360) =
                // 7, so the text shows "8s". It shows "15s" at 0 and "0s" at 360. A duration under
                // 1000 ms gives 0 total seconds, so the text reads "0s" throughout.
                int elapsedSeconds = (int) (totalSeconds * mSweepAngle / 360);
                countDownText = (totalSeconds - elapsedSeconds) + "s";
                invalidate();
            }
        });
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 47094, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        circleRadius = Math.min(circleRadius, Math.min(w / 2, h / 2));
        // The whole view is the drawing area; the circle's radius is half the width, so a square
        // view gives a full circle.
        mLayer.set(0, 0, w, h);
        mCircleLayer.set(w / 2f - circleRadius, (h / 2f - circleRadius - DensityUtil.dp2px(2.5F)), w / 2f + circleRadius, (h / 2f + circleRadius - DensityUtil.dp2px(2.5F)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 47095, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The offscreen layer keeps DST_OUT confined to the circle just drawn, so the wedge clears
        // only the background and not whatever lies behind the view.
        int saved = canvas.saveLayer(mLayer.left, mLayer.top, mLayer.right, mLayer.bottom, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(mLayer.centerX(), mLayer.centerY(), mLayer.width() / 2, mBgPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The wedge runs from START_ANGLE through mSweepAngle and includes the centre, so the
        // cleared area is a pie slice that widens as time passes.
        canvas.drawArc(mLayer,
                START_ANGLE,
                mSweepAngle,
                true,
                mPaint);
        // The text is drawn after the wedge, so it is never erased by it.
        canvas.drawText(countDownText, mLayer.centerX(), mLayer.centerY() + distance, countDownPaint);
        // Composites the layer back onto the canvas; it must pair with saveLayer above.
        canvas.restoreToCount(saved);
    }


    /**
     * Takes effect on the next start, and also changes the seconds figure computed in the update
     * listener.
     */
    public void setAnimatorDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 47096, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.animator_duration = duration;
        mValueAnimator.setDuration(duration);
    }

    /**
     * Listeners receive the animator's start, end, cancel and repeat callbacks;
     * DanmuVoiceController relies on this to react to the countdown.
     */
    public void addListener(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 47097, new Class[]{Animator.AnimatorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mValueAnimator.addListener(listener);
    }

    public void removeListener(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 47098, new Class[]{Animator.AnimatorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mValueAnimator.removeListener(listener);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mValueAnimator.start();
    }

    /**
     * ValueAnimator.cancel also delivers onAnimationEnd to listeners when the animation was
     * running, so end handlers run on stop as well.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mValueAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47101, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mValueAnimator.isRunning();
    }

    /**
     * After this call the other animator methods must not be used, since they dereference
     * mValueAnimator without a null check.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check makes repeated release calls harmless.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator = null;
        }
    }
}
