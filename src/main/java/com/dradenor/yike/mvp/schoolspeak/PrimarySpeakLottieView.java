/*
 * Shows a full-screen Lottie overlay for the primary speaking session and removes it again. The
 * root view is inflated once in the constructor and attached on each show to the parent of the
 * given FrameLayout, and that parent must itself be a FrameLayout. show plays a background
 * animation, a primary animation and a sound. The overlay is removed through dismiss when the
 * primary animation ends or the click target is tapped. removeRootView is the one detach path and
 * does nothing when the view is not attached.
 */
package com.dradenor.yike.mvp.schoolspeak;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public final class PrimarySpeakLottieView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView bgAnim;
    private View clickTarget;
    private Activity context;
    private FrameLayout parent;
    private LottieAnimationView primaryAnim;
    private final View rootView;
    private final Logger logger = new Logger("PrimarySpeakLottieView", true);

    public PrimarySpeakLottieView(Activity activity, FrameLayout frameLayout) {
        // Inflated without a parent, so the layout's own root parameters are dropped; show
        // therefore supplies MATCH_PARENT for both width and height.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.model_mvp_primary_school_speak_lottie_view, (ViewGroup) null);
        this.rootView = inflate;
        this.context = activity;
        this.parent = frameLayout;
    }

    public final void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaching first lets show run again without adding a view that already has a parent,
        // which would throw.
        removeRootView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay goes into the container's parent, not the container, so it fills that whole
        // parent. If the container is not attached, nothing is added, but the animations and sound
        // still start.
        ViewParent parent = this.parent.getParent();
        if (parent != null) {
            ((FrameLayout) parent).addView(this.rootView, layoutParams);
        }
        // Views are looked up again on each show and any of them may be null, so every later use
        // is null-checked.
        this.primaryAnim = (LottieAnimationView) this.rootView.findViewById(R.id.speak_primary_lottie);
        this.bgAnim = (LottieAnimationView) this.rootView.findViewById(R.id.speak_bg_primary_lottie);
        this.clickTarget = this.rootView.findViewById(R.id.speak_main_click_target);
        LottieAnimationView lottieAnimationView = this.primaryAnim;
        if (lottieAnimationView != null) {
            lottieAnimationView.setImageAssetsFolder("primary_school_speak/");
        }
        LottieAnimationView lottieAnimationView2 = this.bgAnim;
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.setImageAssetsFolder("primary_school_speak_bg/");
        }
        LottieAnimationView lottieAnimationView3 = this.bgAnim;
        if (lottieAnimationView3 != null) {
            lottieAnimationView3.playAnimation();
        }
        LottieAnimationView lottieAnimationView4 = this.primaryAnim;
        if (lottieAnimationView4 != null) {
            lottieAnimationView4.playAnimation();
        }
        SoundPlayer.getInstance().play(R.raw.eng_retell_voice_bg);
        LottieAnimationView lottieAnimationView5 = this.primaryAnim;
        if (lottieAnimationView5 != null) {
            // Clearing old listeners first keeps repeated shows from stacking several end
            // callbacks on the same view.
            lottieAnimationView5.removeAllAnimatorListeners();
            lottieAnimationView5.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 49837, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    PrimarySpeakLottieView.this.logger.i("tag5", "Primary Speak Lottie 动画播放完毕");
                    // The end of the primary animation dismisses the overlay; the end of the
                    // background animation is not watched.
                    PrimarySpeakLottieView.this.dismiss();
                }
            });
        }
        View view = this.clickTarget;
        if (view != null) {
            PrimarySpeakLottieView lottieView = this;
            view.setOnClickListener(clicked -> onClickTargetClick(lottieView, clicked));
        }
    }

    /**
     * Static click helper that takes the instance explicitly and only dismisses it.
     */
    private static final void onClickTargetClick(PrimarySpeakLottieView primarySpeakLottieView, View view) {
        if (PatchProxy.proxy(new Object[]{primarySpeakLottieView, view}, null, changeQuickRedirect, true, 49836, new Class[]{PrimarySpeakLottieView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        primarySpeakLottieView.dismiss();
    }

    public final void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the primary animation is cancelled before the root view is detached.
        LottieAnimationView lottieAnimationView = this.primaryAnim;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
        removeRootView();
    }

    public final void removeRootView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewParent parent = this.rootView.getParent();
        if (parent != null) {
            this.logger.i("tag5", "Primary Speak 在布局树中移除Lottie view");
            ((FrameLayout) parent).removeView(this.rootView);
        }
    }
}
