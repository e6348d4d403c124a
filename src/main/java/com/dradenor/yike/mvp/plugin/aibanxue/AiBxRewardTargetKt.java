/*
 * Builds a reward target from one reward config entry; fromReward is written as a Kotlin-style
 * extension on AiBxTargetData.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AiBxRewardTargetKt {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AiBxTargetData fromReward(AiBxTargetData aiBxTargetData, TeachingPreloading.AIAccompany.ConfigData.PreConf.RewardTarget.Reward reward) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aiBxTargetData, reward}, null, changeQuickRedirect, true, 43401, new Class[]{AiBxTargetData.class, TeachingPreloading.AIAccompany.ConfigData.PreConf.RewardTarget.Reward.class}, AiBxTargetData.class);
        if (proxy.isSupported) {
            return (AiBxTargetData) proxy.result;
        }
        Intrinsics.checkNotNullParameter(aiBxTargetData, "<this>");
        Intrinsics.checkNotNullParameter(reward, "rewardData");
        // Every field comes from reward, so the receiver's own values are not used. isShowAdd is
        // true only for a positive count: 2 gives true, and 0 gives false. A null condDesc or
        // image fails the null checks in copy.
        return aiBxTargetData.copy(reward.condDesc, reward.count, reward.rewardTypeId, reward.image, reward.count > 0);
    }
}
