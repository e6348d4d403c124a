package com.syronix.design.spin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loading indicator placed into a parent view: subclasses inflate their view in
 * {@link #bindRootView} and animate it while loading is shown.
 */
public abstract class BaseSpinView {
    protected final Context context;
    protected View rootView;
    protected ViewGroup parent;

    public BaseSpinView(Context context) {
        this.context = context;
    }

    public void bindRootView(ViewGroup parent, int loadingStyle) {
        this.parent = parent;
    }

    public void showLoading(Object... params) {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
    }

    /** Moves the indicator down by the offset within its parent. */
    public void setLayoutMarginTop(int offset) {
    }

    /** Centres the indicator on the screen. */
    public void setLayoutSelfCenter() {
    }

    public View getLoadingView() {
        return rootView;
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    /** The parent left the window: stop animating. */
    public void onDetachedWindow() {
        if (rootView != null) {
            stopAnimation();
        }
    }
}
