/*
 * Loading page that inflates its layout, starts a Lottie animation and wires a back bar during
 * construction, so it is ready to show as soon as it exists. initView is called from the
 * constructor, so a subclass override runs before the subclass's own constructor body and must
 * call super first. release stops the animation and drops the layout and activity, after which
 * getView returns null.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * 不带有重试功能的加载占位视图
 */
public class LoadingView extends BasePlaceholderView {

    protected ViewGroup container;
    protected LottieAnimationView loadingAnimation;
    protected View closeView;

    public LoadingView(Activity activity) {
        super(activity);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        container = (ViewGroup) inflater.inflate(R.layout.layout_loading_view, null);

        closeView = container.findViewById(R.id.backbar);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; without one, the tap finishes the activity.
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    activity.finish();
                }
            }
        });
        // Consumes every touch so nothing under the loading page reacts.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadingAnimation = (LottieAnimationView) container.findViewById(R.id.loadingAnimation);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
    }


    @Override
    public View getView() {
        return container;
    }

    @Override
    public void release() {
        Logger.log("LiveDown release");
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (loadingAnimation != null) {
            // Playback is stopped before the reference is dropped.
            loadingAnimation.cancelAnimation();
            loadingAnimation.clearAnimation();
            loadingAnimation = null;
        }
        activity = null;
    }

    @Override
    public ViewType getType() {
        return ViewType.LOADING_VIEW;
    }
}
