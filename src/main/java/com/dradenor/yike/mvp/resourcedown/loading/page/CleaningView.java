/*
 * Shows the page while the cache is being cleaned. Through the base constructor, updateAnimation
 * picks a Lottie animation and starts it, then sets the in-progress message. The animation comes
 * from the active skin, using the file named by cleaningLot, or else from the bundled
 * clean_loading resource. On the skin branch it also paints contentLayout with the skin's
 * loadingBgColor. getState reports CLEANING.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class CleaningView extends CleanViewBase {

    public CleaningView(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
    }

    @Override
    public void updateAnimation(LottieAnimationView animationView, TextView messageView) {
        loadCleaningAnimation(animationView);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        messageView.setText("清理缓存中...");
    }

    /**
     * Uses the skin's animation and background when a skin is active, else the built-in animation.
     */
    private void loadCleaningAnimation(LottieAnimationView animationView) {
        int skinType = ChangeSkinUtil.getSkinType();
        String path = ChangeSkinUtil.getPreSkinDir();
        animationView.clearAnimation();
        animationView.setImageAssetsFolder("images");
        // Example: skin type 1 with a non-empty skin directory and cleaningLot set takes the skin
        // branch; skin type 0, an empty directory or an empty cleaningLot all use clean_loading.
        if (skinType == 1 && !TextUtils.isEmpty(path)) {
            String cleaningLot = ChangeSkinUtil.getPreSkin().downloadPage.cleaningLot;
            if (!TextUtils.isEmpty(cleaningLot)) {
                String json = ChangeSkinUtil.readFileContent(path, cleaningLot);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The cache key cleaningLot differs from the success page's cleanSucLot,
                        // so the two compositions are cached apart.
                        animationView.setAnimationFromJson(json, "cleaningLot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The background is applied whenever the skin names a cleaningLot file, even if
                // that file read empty or failed to parse; contentLayout is usable because the
                // base assigns it before calling updateAnimation.
                PreSkin.DownloadPage downloadPage = ChangeSkinUtil.getPreSkin().downloadPage;
                ChangeSkinUtil.setViewStateBackground(contentLayout, downloadPage.loadingBgColor, "", "", "", "", -1);
            } else {
                animationView.setAnimation(R.raw.clean_loading);
            }
        } else {
            animationView.setAnimation(R.raw.clean_loading);
        }
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.CLEANING;
    }
}
