/*
 * Builds the pop-in scale animation that the answer cards use.
 */
package com.syronix.airclass.live.common.anim;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Animations shared by the answer cards.
 */
public final class CardAnimationUtils {

    static final long POP_MILLIS = 300L;

    private CardAnimationUtils() {
    }

    /** The card pops in from its centre. */
    public static ScaleAnimation createScaleAnimation() {
        // Grows from 30% to full size on both axes, with pivots at 0.5 of the view itself, i.e.
        // its centre; the overshoot interpolator takes it past full size before it settles.
        ScaleAnimation animation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(POP_MILLIS);
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }
}
