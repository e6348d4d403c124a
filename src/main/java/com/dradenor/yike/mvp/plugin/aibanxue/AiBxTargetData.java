/*
 * Immutable value holder for one reward target: description, count, reward type id, image and an
 * add-flag. New instances come from the constructors or from copy, which builds a new object
 * instead of changing this one. equals, hashCode and toString all cover the same five fields, so
 * objects with equal fields match as keys in sets and maps.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 奖励目标数据
 */
public final class AiBxTargetData {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String desc;
    private final int count;
    private final int rewardTypeId;
    private final String contentImg;
    private final boolean isShowAdd;

    /**
     * desc and contentImg must be non-null; the checks throw before any field is assigned.
     */
    public AiBxTargetData(String desc, int count, int rewardTypeId, String contentImg, boolean isShowAdd) {
        Intrinsics.checkNotNullParameter((Object) desc, "desc");
        Intrinsics.checkNotNullParameter((Object) contentImg, "contentImg");
        this.desc = desc;
        this.count = count;
        this.rewardTypeId = rewardTypeId;
        this.contentImg = contentImg;
        this.isShowAdd = isShowAdd;
    }

    /**
     * Each bit of i3 replaces its argument with a default: bit 1 sets desc to "", 2 sets count to
     * 0, 4 sets rewardTypeId to 0, 8 sets contentImg to "", and 16 sets isShowAdd to false. For
     * example, mask 5 defaults desc and rewardTypeId and keeps the other three arguments.
     */
    public AiBxTargetData(String str, int i, int i2, String str2, boolean z, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this((i3 & 1) != 0 ? "" : str, (i3 & 2) != 0 ? 0 : i, (i3 & 4) != 0 ? 0 : i2, (i3 & 8) != 0 ? "" : str2, (i3 & 16) != 0 ? false : z);
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getContentImg() {
        return this.contentImg;
    }

    public final int getRewardTypeId() {
        return this.rewardTypeId;
    }

    public final boolean isShowAdd() {
        return this.isShowAdd;
    }

    public AiBxTargetData() {
        // Mask 31 sets all five bits, so every field takes its default and the null arguments are
        // never read.
        this(null, 0, 0, null, false, 31, null);
    }

    /**
     * All five values are required, and the same null checks as the main constructor apply.
     */
    public final AiBxTargetData copy(String desc, int count, int rewardTypeId, String contentImg, boolean isShowAdd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{desc, new Integer(count), new Integer(rewardTypeId), contentImg, new Byte(isShowAdd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 43396, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE}, AiBxTargetData.class);
        if (proxy.isSupported) {
            return (AiBxTargetData) proxy.result;
        }
        Intrinsics.checkNotNullParameter((Object) desc, "desc");
        Intrinsics.checkNotNullParameter((Object) contentImg, "contentImg");
        return new AiBxTargetData(desc, count, rewardTypeId, contentImg, isShowAdd);
    }

    public boolean equals(Object other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 43400, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == other) {
            return true;
        }
        if (!(other instanceof AiBxTargetData)) {
            return false;
        }
        AiBxTargetData aiBxTargetData = (AiBxTargetData) other;
        // areEqual compares desc and contentImg in a null-safe way, although the constructors
        // already keep both non-null.
        if (!Intrinsics.areEqual((Object) this.desc, (Object) aiBxTargetData.desc)) {
            return false;
        }
        if (this.count != aiBxTargetData.count) {
            return false;
        }
        if (this.rewardTypeId != aiBxTargetData.rewardTypeId) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.contentImg, (Object) aiBxTargetData.contentImg)) {
            return false;
        }
        if (this.isShowAdd != aiBxTargetData.isShowAdd) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43399, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Fields are folded in order with the usual multiplier 31. If desc hashes to h1 and
        // contentImg to h2, the value is (((h1*31+count)*31+rewardTypeId)*31+h2)*31 plus the flag
        // term.
        int hashCode = ((((((this.desc.hashCode() * 31) + this.count) * 31) + this.rewardTypeId) * 31) + this.contentImg.hashCode()) * 31;
        boolean z = this.isShowAdd;
        int r1 = z ? 1 : 0;
        if (z) {
            r1 = 1;
        }
        // isShowAdd adds 1 when true and 0 when false.
        return hashCode + r1;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43398, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The output reads AiBxTargetData(desc=…, count=…, …), with the flag printed as true or
        // false.
        return "AiBxTargetData(desc=" + this.desc + ", count=" + this.count + ", rewardTypeId=" + this.rewardTypeId + ", contentImg=" + this.contentImg + ", isShowAdd=" + this.isShowAdd + ')';
    }
}
