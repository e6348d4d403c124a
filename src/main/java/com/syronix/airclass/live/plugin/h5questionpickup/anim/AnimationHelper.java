/*
 * Scales a view between full size and nothing over 300 ms, about its right edge at mid-height, and
 * forwards the animation's start and end to a listener. The two public entry points differ only in
 * direction and share one private animate method.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.h5questionpickup.PickUpPanel;

/**
 * The page of a picked-up question shrinks into the floating button, and grows back out of it.
 */
public final class AnimationHelper {

    static final long DURATION = 300L;

    /** Start and end of an animation. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private AnimationHelper() {
    }

    /** The page grows from the button back to full size. */
    public static void scaleAnimate(LiveBaseActivity activity, View view, PickUpPanel panel, AnimationListener listener) {
        // Scaling from 0 to 1 about the right-edge pivot makes the page appear to open out of that
        // edge.
        animate(view, 0f, 1f, listener);
    }

    /** The page shrinks into the button. */
    public static void pickUpAnimate(LiveBaseActivity activity, View view, PickUpPanel panel, AnimationListener listener) {
        animate(view, 1f, 0f, listener);
    }

    /**
     * With no view, the listener still gets start and then end at once, so a caller waiting for
     * end to continue is not left hanging.
     */
    private static void animate(View view, float from, float to, final AnimationListener listener) {
        if (view == null) {
            if (listener != null) {
                listener.onAnimationStart();
                listener.onAnimationEnd();
            }
            return;
        }
        // A pivot x of 1 relative to self is the view's right edge, and a pivot y of 0.5 is its
        // middle; for example, a 400 px wide view shrinks toward x = 400.
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // A view Animation changes only how the view is drawn, not its layout or visibility;
        // without fillAfter the view is drawn at full size again once the animation ends.
        view.startAnimation(animation);
    }
}
