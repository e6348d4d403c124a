/*
 * Base for the cache-cleanup states. The constructor stores the activity and manager, inflates the
 * shared clean layout and passes its Lottie and message views straight to the subclass's
 * showState, so the state is drawn as soon as the object exists. The manager takes the root
 * through getView, and release detaches its children and drops every held reference.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.R;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.StateView;
import com.syronix.util.Logger;

/**
 * Description: 画面-清理缓存类型基类
 */
public abstract class AbstractCleanView implements StateView {

    /**
     * Hot-patch hook read by PatchProxy; while it is null, each proxied method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewGroup rootView;
    private Activity activity;
    protected DownloadViewManager controller;

    private LottieAnimationView animationView;
    private TextView messageView;

    /**
     * The fields are set before initView because showState runs from this constructor, before any
     * subclass field initializers run, so overrides must not depend on their own instance fields.
     */
    public AbstractCleanView(Activity activity, DownloadViewManager controller) {
        this.controller = controller;
        this.activity = activity;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated with no parent, so the root's layout_* attributes are ignored
        // until the manager attaches it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_download_clean, null);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.video_plugin_clean_animation_view);
        messageView = (TextView) rootView.findViewById(R.id.video_plugin_clean_message_view);
        showState(animationView, messageView);
    }

    /**
     * 展示清理状态
     * @param animationView Lottie视图
     * @param messageView 信息视图
     */
    public abstract void showState(LottieAnimationView animationView, TextView messageView);

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {
        // noop
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.log("LiveDown release CLEANING ");
        // The null checks make a second release a no-op, and getView returns null afterwards.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
        controller = null;
        activity = null;
    }
}
