/*
 * Loading placeholder built in code rather than from a layout. A FrameLayout holds a 55dp Lottie
 * animation centred inside it, which starts looping as soon as the object is built. The container,
 * not the animation, is the view handed out. Release cancels the animation, so each discarded
 * instance should be released to stop the loop.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.ViewType;

public class MainSubLoadingView extends BasePlaceholderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout container;
    private LottieAnimationView loadingAnimation;

    public MainSubLoadingView(Activity activity) {
        super(activity);

        container = new FrameLayout(activity);
        loadingAnimation = new LottieAnimationView(activity);
        loadingAnimation.setAnimation(R.raw.mvp_common_loading);
        loadingAnimation.setRepeatMode(LottieDrawable.RESTART);
        // With INFINITE and RESTART, the animation jumps back to its first frame after each pass
        // and never ends on its own.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(55.0F), DensityUtil.dp2px(55.0F));
        // 17 is the value of Gravity.CENTER, so the animation sits in the middle of the container.
        params.gravity = 17;
        container.addView(loadingAnimation, params);
        loadingAnimation.playAnimation();

        // The background is applied to the container, not to the animation view.
        applyBackground(container);
    }

    @Override
    public Size getConfig() {
        // A hot patch that supports this call supplies the size; otherwise the PPT-area size is
        // used.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51377, new Class[0], Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        return RoomLayoutConfig.getInstance().getPptSize();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This stops the loop started in the constructor; the animation view stays in its
        // container.
        loadingAnimation.cancelAnimation();
    }

    @Override
    public ViewType getType() {
        return ViewType.RECORD_MAIN_SUB_LOADING;
    }
}
