/*
 * Contract a live screen implements to host the score animation. Only getScoreContainer must be
 * supplied; the other methods fall back to static defaults in ScoreAnimationDefaults. Those
 * defaults mean no extra offset, no custom digit image, no custom animator, and visible scores.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

public interface ScoreAnimationHost {

    public static final class ScoreAnimationDefaults {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static int getScoreOffset(ScoreAnimationHost scoreAnimationHost) {
            return 0;
        }

        /**
         * IMCReceiveScorePlugin treats 0 as "no custom image", so overrides should return 0 for
         * digits they do not map.
         */
        public static int getDigitResId(ScoreAnimationHost scoreAnimationHost, int digit) {
            return 0;
        }

        /**
         * Null means no custom animator, so callers of createScoreAnimator must handle a null
         * result.
         */
        public static AnimatorSet createScoreAnimator(ScoreAnimationHost scoreAnimationHost, View target) {
            return null;
        }

        public static boolean isScoreVisible(ScoreAnimationHost scoreAnimationHost) {
            return true;
        }
    }

    default AnimatorSet createScoreAnimator(View view) {
        return ScoreAnimationDefaults.createScoreAnimator(this, view);
    }

    default int getDigitResId(int digit) {
        return ScoreAnimationDefaults.getDigitResId(this, digit);
    }

    ViewGroup getScoreContainer();

    default int getScoreOffset() {
        return ScoreAnimationDefaults.getScoreOffset(this);
    }

    default boolean isScoreVisible() {
        return ScoreAnimationDefaults.isScoreVisible(this);
    }
}
