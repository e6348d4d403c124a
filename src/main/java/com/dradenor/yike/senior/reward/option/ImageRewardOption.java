/*
 * Reward option that shows the image layout in the reward dialog; it holds a title and an image
 * URL, but getItems returns null, so it gives the dialog nothing to preload.
 */
package com.dradenor.yike.senior.reward.option;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.senior.reward.delegate.PreloadDelegate;

import java.util.List;

public class ImageRewardOption extends RewardOption {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String imageUrl;

    @Override
    public List<PreloadDelegate> getItems(Context context) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.host_reward_option_image;
    }
}
