/*
 * Holds the two values passed to an action callback when it is invoked: a numeric dialog type and
 * a grade id string. Both are set only through the constructors, since there are no setters.
 * toString, hashCode and equals use exactly these two fields, so two instances with the same pair
 * count as equal and hash alike.
 */
package com.dradenor.imp.module.action;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ExtraActionParam {
    /**
     * Hot-patch hook read by each PatchProxy call below; when the proxy reports a call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long dialogType;
    private String gradeId;

    /**
     * Delegates with mask 3 (both low bits set), so both fields take their defaults: dialogType 0
     * and gradeId "".
     */
    public ExtraActionParam() {
        this(0L, null, 3, null);
    }

    public final long getDialogType() {
        return this.dialogType;
    }

    public final String getGradeId() {
        return this.gradeId;
    }

    /**
     * Bit 1 of i replaces j with 0 and bit 2 replaces str with "". For example, i = 2 keeps j but
     * yields gradeId "". The marker argument is not read.
     */
    public ExtraActionParam(long j, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? 0L : j, (i & 2) != 0 ? "" : str);
    }

    /**
     * gradeId must be non-null; a null fails the check before any field is set.
     */
    public ExtraActionParam(long j, String gradeId) {
        Intrinsics.checkNotNullParameter(gradeId, "gradeId");
        this.dialogType = j;
        this.gradeId = gradeId;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30646, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ExtraActionParam(dialogType=" + this.dialogType + ", gradeId=" + this.gradeId + ')';
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30647, new Class[0], Integer.TYPE);
        // Combines the two fields with the usual multiplier of 31, which stays consistent with
        // equals because both use exactly dialogType and gradeId.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (Long.hashCode(this.dialogType) * 31) + this.gradeId.hashCode();
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30648, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The same reference returns true at once; otherwise the argument must be an
        // ExtraActionParam with matching dialogType and gradeId.
        if (this != obj) {
            if (!(obj instanceof ExtraActionParam)) {
                return false;
            }
            ExtraActionParam extraActionParam = (ExtraActionParam) obj;
            if (this.dialogType != extraActionParam.dialogType || !Intrinsics.areEqual(this.gradeId, extraActionParam.gradeId)) {
                return false;
            }
        }
        return true;
    }
}
