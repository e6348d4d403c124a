/*
 * Retires the one-shot intro light once the looping background light starts. It first detaches
 * every listener from the looping view, itself included, so it acts only once. It then cancels and
 * hides the intro light view of the BoxView that registered it.
 */
package com.dradenor.yike.mvp.box.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.SecureLottieAnimationView;

public final class BoxLightStartListener extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BoxView boxView;

    BoxLightStartListener(BoxView boxView) {
        this.boxView = boxView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When a patch for this method is installed through PatchProxy, that patch runs instead
        // and this body is skipped.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37920, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAnimationStart(animation);
        ((SecureLottieAnimationView) this.boxView.findViewById(R.id.bg_light_normal)).removeAllAnimatorListeners();
        ((SecureLottieAnimationView) this.boxView.findViewById(R.id.bg_light)).cancelAnimation();
        ((SecureLottieAnimationView) this.boxView.findViewById(R.id.bg_light)).setVisibility(View.GONE);
    }
}
