/*
 * Immutable value holder for app and user identity: app id, cuid, version code and name, uid, user
 * agent and an optional IMPCommonData. Values arrive through the primary constructor, which
 * rejects null for the four strings, or through the mask constructor, which swaps in per-bit
 * defaults before delegating. equals, hashCode and toString cover all seven fields in declaration
 * order. Each of those three first offers the call to the Robust PatchProxy and returns the
 * patched result when one is supported. ImpNaRouter obtains instances from the registered
 * ImpNaRoute provider.
 */
package com.dradenor.imp.router;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.IMPCommonData;

public final class AppInfo {

    /**
     * Robust patch redirect shared by all instances; each patchable method passes it to
     * PatchProxy.proxy and runs its own body only when the result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String appId;
    private final String cuid;

    private final int versionCode;

    private final String versionName;

    /**
     * The mask constructor defaults this to -1, not 0, and the no-argument constructor ends up
     * there too.
     */
    private final long uid;

    private final String userAgent;

    /**
     * The only nullable field; equals and hashCode both tolerate null here.
     */
    private final IMPCommonData impCommonData;


    /**
     * impCommonData is the one reference parameter not null-checked; versionCode and uid are
     * primitives and need no check.
     */
    public AppInfo(String appId, String cuid, int versionCode, String versionName, long uid, String userAgent, IMPCommonData impCommonData) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(cuid, "cuid");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(userAgent, "userAgent");
        this.appId = appId;
        this.cuid = cuid;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.uid = uid;
        this.userAgent = userAgent;
        this.impCommonData = impCommonData;
    }

    /**
     * Each set bit in mask replaces one argument with its default, from bit 1 for appId up to bit
     * 64 for impCommonData; e.g. mask 18 (2 + 16) keeps the other arguments but sets cuid to ""
     * and uid to -1. The swap happens before the primary constructor's null checks, so a null
     * passed under a set bit never reaches them.
     */
    public AppInfo(String appId, String cuid, int versionCode, String versionName, long uid, String userAgent, IMPCommonData impCommonData, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : appId, (mask & 2) != 0 ? "" : cuid, (mask & 4) != 0 ? 0 : versionCode, (mask & 8) != 0 ? "" : versionName, (mask & 16) != 0 ? -1L : uid, (mask & 32) != 0 ? "" : userAgent, (mask & 64) != 0 ? null : impCommonData);
    }

    public final String getAppId() {
        return appId;
    }

    public final String getCuid() {
        return cuid;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final long getUid() {
        return uid;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final IMPCommonData getImpCommonData() {
        return impCommonData;
    }

    public AppInfo() {
        // Mask 127 sets all seven bits, so the nulls and 0L passed here become "", "", 0, "", -1,
        // "" and null.
        this(null, null, 0, null, 0L, null, null, 127, null);
    }

    public boolean equals(Object other) {
        // When the patch redirect supports this method, its Boolean result is returned and the
        // field comparison below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 30752, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) other;
        // Intrinsics.areEqual is a null-tolerant equals; fields are compared in declaration order
        // and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.appId, appInfo.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cuid, appInfo.cuid)) {
            return false;
        }
        if (this.versionCode != appInfo.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, appInfo.versionName)) {
            return false;
        }
        if (this.uid != appInfo.uid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userAgent, appInfo.userAgent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.impCommonData, appInfo.impCommonData)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30751, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Standard 31-multiplier chain over the fields in declaration order; calling hashCode on
        // the strings directly relies on the constructor's non-null guarantee, and int overflow
        // simply wraps.
        int hashCode = ((((((((((this.appId.hashCode() * 31) + this.cuid.hashCode()) * 31) + this.versionCode) * 31) + this.versionName.hashCode()) * 31) + Long.hashCode(this.uid)) * 31) + this.userAgent.hashCode()) * 31;
        IMPCommonData iMPCommonData = this.impCommonData;
        // A null impCommonData contributes 0, consistent with equals treating two nulls as equal.
        return hashCode + (iMPCommonData == null ? 0 : iMPCommonData.hashCode());
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30750, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "AppInfo(appId=" + this.appId + ", cuid=" + this.cuid + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", uid=" + this.uid + ", userAgent=" + this.userAgent + ", impCommonData=" + this.impCommonData + ')';
    }
}
