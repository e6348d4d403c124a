/*
 * Decides, from the lesson's AI companion config and the stored per-lesson counts, whether a
 * leave-seat or distance reminder may still be shown. Each check reads its count from
 * AiBxPreferenceCache and compares it with the limit in the rule it is given. Counts only grow
 * through the cache's record methods, so a check's answer changes only after those methods run.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AiBxRemindPolicy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Required non-null config. Its inclass valid flags gate both reminders, and its pre section
     * gates isEnabled.
     */
    private final TeachingPreloading.AIAccompany.ConfigData config;

    public AiBxRemindPolicy(TeachingPreloading.AIAccompany.ConfigData aiConfigData) {
        Intrinsics.checkNotNullParameter(aiConfigData, "aiConfigData");
        this.config = aiConfigData;
    }

    public final boolean isEnabled() {
        // Only the exact value 1 counts as enabled.
        return this.config.pre.gimmeFive.valid == 1;
    }

    public final boolean shouldRemindLeaveSeat(String lessonId, TeachingPreloading.AIAccompany.ConfigData.InClassConf.LeaveSeat leaveSeat) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lessonId, leaveSeat}, this, changeQuickRedirect, false, 43394, new Class[]{String.class, TeachingPreloading.AIAccompany.ConfigData.InClassConf.LeaveSeat.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(lessonId, "lessonId");
        Intrinsics.checkNotNullParameter(leaveSeat, "leaveSeat");
        int leaveCount = AiBxPreferenceCache.getLeaveCount(lessonId);
        int intValue;
        // The limit comes from the leaveSeat rule passed in. With no rule the limit is 0, so count
        // >= 0 always holds and no reminder is allowed.
        if (leaveSeat.remindRule != null) {
            intValue = leaveSeat.remindRule.maxReminds.intValue();
            // A limit of 0 is raised to 1 when this.config's leaveSeat is valid, which allows one
            // reminder. For example, maxReminds 3 with count 2 allows a reminder, and count 3
            // refuses it.
            if (intValue == 0 && this.config.inclass.leaveSeat.valid == 1) {
                intValue = 1;
            }
        } else {
            intValue = 0;
        }
        boolean z = leaveCount >= intValue;
        TeachingPreloading.AIAccompany.ConfigData configData = this.config;
        // A reminder needs both the config's valid flag set to 1 and a count below the limit.
        return configData.inclass.leaveSeat.valid == 1 && !z;
    }

    public final boolean shouldRemindDistance(String lessonId, TeachingPreloading.AIAccompany.ConfigData.InClassConf.DistanceMonitor distanceMonitor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lessonId, distanceMonitor}, this, changeQuickRedirect, false, 43395, new Class[]{String.class, TeachingPreloading.AIAccompany.ConfigData.InClassConf.DistanceMonitor.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(lessonId, "lessonId");
        Intrinsics.checkNotNullParameter(distanceMonitor, "distanceMonitor");
        int distanceCount = AiBxPreferenceCache.getDistanceCount(lessonId);
        int intValue;
        // Same rules as the leave-seat check, using the distance count and the config's
        // distanceMonitor flag instead.
        if (distanceMonitor.remindRule != null) {
            intValue = distanceMonitor.remindRule.maxReminds.intValue();
            if (intValue == 0 && this.config.inclass.distanceMonitor.valid == 1) {
                intValue = 1;
            }
        } else {
            intValue = 0;
        }
        boolean z = distanceCount >= intValue;
        TeachingPreloading.AIAccompany.ConfigData configData = this.config;
        return configData.inclass.distanceMonitor.valid == 1 && !z;
    }
}
