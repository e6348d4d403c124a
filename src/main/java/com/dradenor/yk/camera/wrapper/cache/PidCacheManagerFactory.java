/*
 * Supplies the initializer for PidCacheManager's lazy delegate: a zero-argument function whose
 * invoke builds a manager.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PidCacheManagerFactory extends Lambda implements Function0 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PidCacheManagerFactory INSTANCE = new PidCacheManagerFactory();

    @Override
    public Object invoke() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53380, new Class[0], Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Each call to invoke makes a new PidCacheManager through create; one shared manager
        // exists only because the synchronized Lazy keeps its first result and doesn't call invoke
        // again.
        return create();
    }

    public final PidCacheManager create() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53379, new Class[0], PidCacheManager.class);
        if (proxyResult.isSupported) {
            return (PidCacheManager) proxyResult.result;
        } else {
            PidCacheManager manager = new PidCacheManager();
            return manager;
        }
    }

    PidCacheManagerFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
