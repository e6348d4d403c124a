/*
 * Shared no-op callback that ModuleAction uses as its default action, so an action built without a
 * callback can still be invoked without a null check.
 */
package com.dradenor.imp.module.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ModuleAction$1 extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single instance serves every default, since the callback holds no state.
     */
    public static final ModuleAction$1 INSTANCE = new ModuleAction$1();

    ModuleAction$1() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30667, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Casts the Object argument to ExtraActionParam, so any other type throws
        // ClassCastException, and returns Unit as Function1 requires.
        invoke((ExtraActionParam) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(ExtraActionParam it) {
    }
}
