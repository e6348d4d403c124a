/*
 * A feedback button slides in when an experiment flag allows it and hides itself after a countdown
 * or a click. showFeedBaclView checks the flag and animates the view in if it is hidden. It then
 * restarts a five-second CountDownTimer whose finish calls hideFeedBackView. A click opens the
 * feedback page through the router and hides the view. Hiding plays the exit animation, sets the
 * view GONE and cancels the timer.
 */
package com.dradenor.imp.widget.view;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.R;
import com.dradenor.imp.router.ImpNaRouter;
import com.dradenor.imp.util.DebouncedClickListener;

/**
 * ClassName : FeedBackView
 * Description : 反馈按钮
 */
public final class FeedBackView extends LinearLayout {
    /**
     * Patch hook checked at the start of every method; a supported patch result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CountDownTimer countDownTimer;
    /**
     * Duration handed to the timer when it is built; onTick overwrites it with the time remaining,
     * and resetTimer puts back 5000.
     */
    private long timeLeftInMillis = 5000;
    private boolean isTimerRunning;
    /**
     * Experiment key whose value must equal "1" for the button to appear.
     */
    private final String CUBE_FEEDBACK = "cubeFeedback";


    public FeedBackView(Context context) {
        this(context, null);
    }

    public FeedBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts hidden; only showFeedBaclView makes it visible.
        inflate(context, R.layout.kotlin_customer_feekback_layout, this);
        setVisibility(View.GONE);
        // The context must be an Activity, or the cast inside this listener fails when the button
        // is tapped.
        setOnClickListener(new DebouncedClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{context, this, v}, null, changeQuickRedirect, true, 31455, new Class[]{Context.class, FeedBackView.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(this, "this$0");
            ImpNaRouter.instance.openUrl((Activity) context, "https://cube.example/static/cube-extend/feedback.html?zybHdSpace=0.25");
            hideFeedBackView();
        }));
        // The timer is built once, with the 5000 ms start value and a one-second tick; calling
        // start() after cancel() runs the full duration again.
        this.countDownTimer = new CountDownTimer(this.timeLeftInMillis, 1000L) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 31456, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                timeLeftInMillis = millisUntilFinished;
            }


            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31457, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                isTimerRunning = false;
                // Timeout path: the button hides itself when no new show call arrived within five
                // seconds.
                hideFeedBackView();
            }
        };
    }

    public final void showFeedBaclView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any other value, including none, leaves the view as it is.
        if (Intrinsics.areEqual(ImpNaRouter.instance.getAbValue(this.CUBE_FEEDBACK), "1")) {
            // When the view is already visible, the running countdown is cancelled instead of
            // animating the view in again; startTimer below then restarts it.
            if (getVisibility() == View.VISIBLE) {
                resetTimer();
            } else {
                showViewAnimation();
            }
            startTimer();
        }
    }

    public final void hideFeedBackView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideViewAnimation();
        // Cancelling here keeps a pending onFinish from hiding the view a second time.
        pauseTimer();
    }

    private final void startTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        this.isTimerRunning = true;
    }

    private final void pauseTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.isTimerRunning = false;
    }

    private final void resetTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.timeLeftInMillis = 5000;
        this.isTimerRunning = false;
    }

    private final void showViewAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh animation is loaded on each call and started just before the view becomes
        // visible.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kotlin_customer_showfeedback_anim));
        setVisibility(View.VISIBLE);
    }

    private final void hideViewAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 31454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kotlin_customer_hidefeedback_anim));
        // The exit animation is started before the view is set GONE.
        setVisibility(View.GONE);
    }
}
