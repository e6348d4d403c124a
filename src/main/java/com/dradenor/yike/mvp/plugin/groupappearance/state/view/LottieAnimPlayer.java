/*
 * Plays a one-shot Lottie effect chosen by emoji tag on a main view, along with a secondary view
 * and a success sound, then hides both views and notifies the caller when the main animation ends.
 * playEffect stores the chosen animation in animResId, and restartAnimation reads it, so that
 * field carries state between them. release hides both views and drops the references.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.LottieViewUtils;
import com.dradenor.yike.mvp.util.SoundEffect;

/**
 * Lottie动画播放器
 * 单一职责：管理Lottie动画的播放逻辑
 */
public class LottieAnimPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieAnimationView mainAnimView;
    private LottieAnimationView secondAnimView;
    /**
     * Set by playEffect before restartAnimation reads it, and it keeps the last chosen animation.
     */
    private int animResId;

    public LottieAnimPlayer(LottieAnimationView mainAnimView, LottieAnimationView secondAnimView) {
        this.mainAnimView = mainAnimView;
        this.secondAnimView = secondAnimView;
    }

    /**
     * 根据emoji标签播放对应的Lottie动画
     */
    public void playEffect(String emoji, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{emoji, callback}, this, changeQuickRedirect, false, 45000,
                new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switching on a null String throws, so emoji must be non-null.
        switch (emoji) {
            case "tiny_heart":
                animResId = 2131755148;
                break;
            case "ok":
                animResId = 2131755149;
                break;
            case "one":
                animResId = 2131755150;
                break;
            case "two":
                animResId = 2131755154;
                break;
            case "six":
                animResId = 2131755151;
                break;
            case "thumb":
                animResId = 2131755153;
                break;
            default:
                // An unknown tag returns without showing anything, and the callback is never
                // called.
                return;
        }

        secondAnimView.setVisibility(View.VISIBLE);
        // The secondary view replays whatever animation it already holds; only the main view gets
        // a new one here.
        secondAnimView.playAnimation();

        mainAnimView.setVisibility(View.VISIBLE);
        mainAnimView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Must come before addAnimatorListener, because restartAnimation removes every listener
        // from the main view; a listener added earlier would be lost.
        restartAnimation(false);
        SoundPlayer.getInstance().play(SoundEffect.SUCCESS.getRawId());

        // A new listener is added on each call, and the next playEffect removes it through
        // restartAnimation before playing again.
        mainAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 45003, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Fields are read when the animation ends, so views released in the meantime are
                // skipped.
                if (secondAnimView != null) {
                    secondAnimView.pauseAnimation();
                    secondAnimView.setVisibility(View.GONE);
                }

                if (mainAnimView != null) {
                    mainAnimView.pauseAnimation();
                    mainAnimView.setVisibility(View.GONE);
                }

                if (callback != null) {
                    // Called with null, so the callback carries no data.
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * 重启动画
     */
    private void restartAnimation(boolean loop) {
        if (PatchProxy.proxy(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45001,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mainAnimView == null) {
            return;
        }

        // Pausing first keeps a running effect from continuing while the new animation is loaded.
        if (mainAnimView.isAnimating()) {
            mainAnimView.pauseAnimation();
        }
        mainAnimView.removeAllAnimatorListeners();
        // clearAnimation drops any view animation, which is separate from the Lottie composition.
        mainAnimView.clearAnimation();
        mainAnimView.loop(loop);
        mainAnimView.setAnimation(animResId);
        mainAnimView.playAnimation();
    }

    /**
     * 释放动画资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainAnimView != null) {
            // References are nulled after hiding so that the end listener and restartAnimation
            // skip these views afterwards.
            LottieViewUtils.hideAnimationView(mainAnimView);
            mainAnimView = null;
        }
        if (secondAnimView != null) {
            LottieViewUtils.hideAnimationView(secondAnimView);
            secondAnimView = null;
        }
    }
}
