/*
 * Shows the page for a finished cache clean. The base class inflates the layout and calls
 * updateAnimation from its constructor. Here that loads a Lottie animation from the active skin's
 * folder or from the bundled clean_success resource, starts it and sets the success message.
 * getState reports CLEAN_SUCCESS as this page's state.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class CleanSuccessView extends CleanViewBase {
    public CleanSuccessView(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
    }

    @Override
    public void updateAnimation(LottieAnimationView animationView, TextView messageView) {
        // Runs inside the base constructor, so the animation is chosen and started as soon as the
        // view is built.
        loadCleanAnimation(animationView);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        messageView.setText("缓存清理成功");
    }


    /**
     * Uses the skin's animation when a skin is active, else the built-in one.
     */
    private void loadCleanAnimation(LottieAnimationView animationView) {
        int skinType = ChangeSkinUtil.getSkinType();
        String path = ChangeSkinUtil.getPreSkinDir();
        animationView.clearAnimation();
        // Lottie resolves any image assets the animation references from the images folder.
        animationView.setImageAssetsFolder("images");
        // The skin branch is taken only when the skin type is 1 and a skin directory exists; a
        // skin with no cleanSucLot entry falls back to the bundled animation.
        if (skinType == 1 && !TextUtils.isEmpty(path)) {
            String cleanSucLot = ChangeSkinUtil.getPreSkin().downloadPage.cleanSucLot;
            if (!TextUtils.isEmpty(cleanSucLot)) {
                String json = ChangeSkinUtil.readFileContent(path, cleanSucLot);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The second argument is the Lottie cache key; a parse failure is only
                        // printed, and no new animation is set.
                        animationView.setAnimationFromJson(json, "cleanSucLot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                animationView.setAnimation(R.raw.clean_success);
            }
        } else {
            animationView.setAnimation(R.raw.clean_success);
        }
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.CLEAN_SUCCESS;
    }
}
