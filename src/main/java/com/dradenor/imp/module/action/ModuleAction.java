/*
 * Pairs a lookup key (uid) and a numeric grade id with a callback that takes an ExtraActionParam.
 * ModuleActionManager builds these, finds them by uid when invoking and by grade id when rebinding
 * the callback. Only the callback can be changed after construction.
 */
package com.dradenor.imp.module.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ModuleAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion companion = new Companion(null);

    private String uid;
    private long gradeId;

    /**
     * Never null, because the constructors and setAction both check for non-null and the
     * defaulting constructor falls back to the shared no-op.
     */
    private Function1<? super ExtraActionParam, Unit> action;

    public final String getUid() {
        return this.uid;
    }

    public final long getGradeId() {
        return this.gradeId;
    }

    public final void setAction(Function1<? super ExtraActionParam, Unit> callback) {
        if (PatchProxy.proxy(new Object[]{(Object) callback}, this, changeQuickRedirect, false, 30666, new Class[]{Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.action = callback;
    }

    /**
     * The cast narrows the stored wildcard type so callers can pass an ExtraActionParam directly.
     */
    public final Function1<ExtraActionParam, Unit> getAction() {
        return (Function1<ExtraActionParam, Unit>) this.action;
    }

    /**
     * Bits 1, 2 and 4 of i replace uid with "", the number with 0 and the callback with the shared
     * no-op, respectively.
     */
    public ModuleAction(String str, long j, Function1 callback, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? 0L : j, (i & 4) != 0 ? ModuleAction$1.INSTANCE : callback);
    }

    public ModuleAction() {
        // Mask 7 sets all three bits, giving uid "", gradeId 0 and the no-op callback.
        this(null, 0L, null, 7, null);
    }

    public ModuleAction(String uid, long j, Function1<? super ExtraActionParam, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // uid itself is not checked and may be null; the manager compares it with areEqual, which
        // accepts null on either side.
        this.uid = uid;
        this.gradeId = j;
        this.action = action;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
