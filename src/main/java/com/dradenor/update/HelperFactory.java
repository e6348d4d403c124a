/*
 * A singleton no-argument function that returns a fresh PageJsonStatus each time it is invoked.
 * invoke() forwards to createHelper(), and both let PatchProxy substitute a patched result first.
 */
package com.dradenor.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 创建 PageJsonStatus 实例的 Function0
 */
public final class HelperFactory extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class holds no instance state, so this one shared instance serves all callers.
     */
    public static final HelperFactory INSTANCE = new HelperFactory();

    HelperFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32441,
                new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return createHelper();
    }

    public final PageJsonStatus createHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32442,
                new Class[0], PageJsonStatus.class);
        if (result.isSupported) {
            return (PageJsonStatus) result.result;
        }
        // Nothing is cached: every call constructs a new PageJsonStatus, so callers never share
        // its state.
        return new PageJsonStatus();
    }
}
