/*
 * Cleanup-finished state: it fills the shared clean layout with the success animation and message
 * and reports CLEAN_SUCCESS to the manager.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.R;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;

/**
 * Description: 清理缓存成功
 */
public class CleanSuccessView extends AbstractCleanView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CleanSuccessView(Activity activity, DownloadViewManager controller) {
        super(activity, controller);
    }

    /**
     * This is called from the AbstractCleanView constructor, before this class's own field
     * initializers run, so it works only with the two views passed in.
     */
    @Override
    public void showState(LottieAnimationView animationView, TextView messageView) {
        if (PatchProxy.proxy(new Object[] {animationView, messageView}, this, changeQuickRedirect, false, 20516, new Class[] {LottieAnimationView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the raw Lottie resource, makes the view visible and starts playback, and the text
        // then says the cache was cleaned.
        animationView.setAnimation(R.raw.video_plugin_clean_success);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        messageView.setText("缓存清理成功");
    }

    /**
     * A constant, so it is valid even while the base constructor is still running.
     */
    @Override
    public DownloadViewState getState() {
        return DownloadViewState.CLEAN_SUCCESS;
    }
}
