/*
 * Shared base for the cache-clean pages. The constructor stores the activity and presenter,
 * inflates layout_down_cleaning and looks up its content, animation and message views. It then
 * hands the animation and message views to the subclass's updateAnimation. getView exposes the
 * inflated root, and release drops the views and references.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadView;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;

public abstract class CleanViewBase implements DownloadView {
    public ViewGroup rootView;
    protected DownloadViewManager presenter;

    public CleanViewBase(Activity activity, DownloadViewManager presenter) {
        this.presenter = presenter;
        this.activity = activity;
        // initViews calls the abstract updateAnimation, which runs before any subclass constructor
        // body or field initializer, so overrides must not depend on subclass fields.
        initViews();
    }

    private Activity activity;

    private LottieAnimationView animationView;
    private TextView messageView;
    protected LinearLayout contentLayout;

    private void initViews() {
        // Inflated with no parent, so the root stays unattached until the caller adds the view
        // returned by getView.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_down_cleaning, null);
        contentLayout = rootView.findViewById(R.id.lay_content);
        animationView = rootView.findViewById(R.id.iv_lottie);
        messageView = rootView.findViewById(R.id.tv_message);

        // contentLayout is already assigned at this point, which CleaningView relies on when it
        // applies the skin background.
        updateAnimation(animationView, messageView);
    }

    /**
     * Sets up the animation and the message text of this view.
     */
    public abstract void updateAnimation(LottieAnimationView animationView, TextView messageView);

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void release() {
        Logger.log("LiveDown release CLEANING ");
        // The null checks let release run more than once; afterwards getView returns null.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
        presenter = null;
        activity = null;
    }
}
