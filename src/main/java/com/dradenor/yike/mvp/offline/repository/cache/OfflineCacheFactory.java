/*
 * Supplies the no-argument function that the lazy in OfflineCache calls to build its instance.
 * invoke delegates to createInstance, which constructs a new OfflineCache on every call. Only the
 * lazy's caching makes the result a single shared object.
 */
package com.dradenor.yike.mvp.offline.repository.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 单例工厂类
 */
public final class OfflineCacheFactory extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final OfflineCacheFactory INSTANCE = new OfflineCacheFactory();

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42012, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return createInstance();
    }

    OfflineCacheFactory() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    public final OfflineCache createInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42011, new Class[0], OfflineCache.class);
        if (result.isSupported) {
            return (OfflineCache) result.result;
        }
        return new OfflineCache();
    }
}
