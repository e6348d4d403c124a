/*
 * Overlays a looping Lottie animation on the parent view while playback runs at double speed, then
 * removes it and restores a speed. show inflates the cover once, adds it horizontally centered 36
 * dp below the top of the parent, starts the animation, sets speed 2.0 and resets the player
 * control. hide picks the speed to restore from the AiPlayerViewModel progress value, stops the
 * animation and detaches the cover. It clears both references, so a later show builds the cover
 * again.
 */
package com.dradenor.course_ai.player.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.course_ai.R;
import com.dradenor.course_ai.player.PlayerHelper;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;

/**
 * 加速罩层
 */
public final class LottieCoverView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ViewGroup parentView;
    private View rootView;
    private SecureLottieAnimationView animationView;

    public LottieCoverView(Context context, ViewGroup parentGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parentGroup, "parentGroup");
        this.context = context;
        this.parentView = parentGroup;
    }

    public void show() {
        // When a Robust patch handles the call the body is skipped. A non-null rootView means the
        // cover is already showing, so a repeated show adds no second cover and changes no speed.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28899, new Class[0], Void.TYPE).isSupported || this.rootView != null) {
            return;
        }
        // Inflated without a parent, so the layout params built below are the ones the cover gets
        // when added.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.live_speed_play_tip_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity value 1 is CENTER_HORIZONTAL.
        layoutParams.gravity = 1;
        layoutParams.topMargin = DensityUtil.dp2px(36.0f);
        View view = this.rootView;
        this.animationView = view != null ? (SecureLottieAnimationView) view.findViewById(R.id.lottie_view) : null;
        this.parentView.addView(this.rootView, layoutParams);
        SecureLottieAnimationView secureLottieAnimationView = this.animationView;
        if (secureLottieAnimationView != null) {
            secureLottieAnimationView.setRepeatCount(1000);
        }
        SecureLottieAnimationView secureLottieAnimationView2 = this.animationView;
        if (secureLottieAnimationView2 != null) {
            secureLottieAnimationView2.playAnimation();
        }
        PlayerHelper.getPlayerService().setSpeed(2.0f);
        PlayerHelper.getPlayerControl().reset();
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context must be a FragmentActivity for this cast to succeed. A positive value, e.g.
        // 1.5, becomes the restored speed; null, 0 or a negative value restores 1.0.
        Float f = (Float) AiPlayerViewModel.Companion.get((FragmentActivity) this.context).getProgress().getValue();
        if (f != null && f.floatValue() > 0.0f) {
            PlayerControl playerService = PlayerHelper.getPlayerService();
            if (playerService != null) {
                playerService.setSpeed(f.floatValue());
            }
        } else {
            PlayerControl playerService2 = PlayerHelper.getPlayerService();
            if (playerService2 != null) {
                playerService2.setSpeed(1.0f);
            }
        }
        SecureLottieAnimationView secureLottieAnimationView = this.animationView;
        if (secureLottieAnimationView != null) {
            secureLottieAnimationView.clearAnimation();
        }
        this.animationView = null;
        View view = this.rootView;
        if (view != null) {
            this.parentView.removeView(view);
            this.rootView = null;
        }
    }
}
