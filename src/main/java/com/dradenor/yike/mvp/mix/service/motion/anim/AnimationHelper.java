/*
 * Builds property animators for a view but does not start them: a scale-and-fade entrance, and
 * upward slides of a title container in and out. Each call returns a new animator that the caller
 * must start.
 */
package com.dradenor.yike.mvp.mix.service.motion.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnimationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scale runs for 500 ms from 30% to full size and alpha runs for 800 ms from transparent to
     * opaque. All three start together, so the set lasts 800 ms.
     */
    public static AnimatorSet createScaleFadeIn(View animView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{animView}, null, changeQuickRedirect, true, 41555, new Class[]{View.class}, AnimatorSet.class);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        ObjectAnimator animatorImageViewX = ObjectAnimator.ofFloat(animView, "scaleX", new float[] { 0.3f, 1f });
        animatorImageViewX.setDuration(500);
        ObjectAnimator animatorImageViewY = ObjectAnimator.ofFloat(animView, "scaleY", new float[] { 0.3f, 1f });
        animatorImageViewY.setDuration(500);
        ObjectAnimator animatorImageViewAlpha = ObjectAnimator.ofFloat(animView, "alpha", new float[] { 0f, 1f });
        animatorImageViewAlpha.setDuration(800);

        AnimatorSet animatorImageView = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to every child animation, so the scale
        // briefly passes 1 before it settles.
        animatorImageView.setInterpolator(new OvershootInterpolator());
        animatorImageView.playTogether(animatorImageViewX, animatorImageViewY, animatorImageViewAlpha);
        return animatorImageView;
    }

    /**
     * Moves the view from 21 dp above its layout position, converted through DensityUtil.dp2px,
     * down to that position in 300 ms.
     */
    public static ObjectAnimator createSlideUp(View titleContainer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{titleContainer}, null, changeQuickRedirect, true, 41556, new Class[]{View.class}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(titleContainer, "translationY", new float[]{
                -DensityUtil.dp2px(21.0f), 0f });

        animatorTitle.setDuration(300);
        return animatorTitle;
    }

    /**
     * Moves the view from its layout position up by 42 dp over 800 ms. That is twice the offset
     * createSlideUp starts from, so the view leaves by a longer path than it came in.
     */
    public static ObjectAnimator createSlideDown(View titleContainer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{titleContainer}, null, changeQuickRedirect, true, 41557, new Class[]{View.class}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(titleContainer, "translationY", new float[]{
                0f, -DensityUtil.dp2px(42.0f) });

        animatorTitle.setDuration(800);
        return animatorTitle;
    }
}
