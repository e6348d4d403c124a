/*
 * Reward option for a medal popup: it preloads the medal's image through a single PreloadDelegate,
 * uses the medal layout, and turns off cancelling, unlike the base default of true.
 */
package com.dradenor.yike.senior.reward.option;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.delegate.PreloadDelegate;

import java.util.ArrayList;
import java.util.List;

public class MedalRewardOption extends RewardOption {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CourseTaskPopup.MedalItem medal;

    @Override
    public List<PreloadDelegate> getItems(Context context) {
        // Robust hot-patch hook: when a loaded patch supports this method, the patch's result
        // replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 52573, new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (medal == null) {
            return null;
        } else {
            // An empty or null medalUrl gives null rather than an empty list, the same result as a
            // missing medal.
            if (!TextUtils.isEmpty(medal.medalUrl)) {
                List<PreloadDelegate> collector = new ArrayList<>();
                collector.add(new PreloadDelegate(context, medal.medalUrl));
                return collector;
            } else {
                return null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.host_reward_option_medal;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
