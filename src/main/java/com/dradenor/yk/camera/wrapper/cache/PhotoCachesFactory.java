/*
 * Supplies the initializer that PhotoCaches hands to its lazy delegate: a zero-argument function
 * whose invoke builds a PhotoCaches.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhotoCachesFactory extends Lambda implements Function0 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PhotoCachesFactory INSTANCE = new PhotoCachesFactory();

    @Override
    public Object invoke() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53394, new Class[0], Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // invoke goes through create, so each call yields a new PhotoCaches; the list is shared
        // only because the Lazy keeps its first value and doesn't call invoke again.
        return create();
    }

    public final PhotoCaches create() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53393, new Class[0], PhotoCaches.class);
        if (proxyResult.isSupported) {
            return (PhotoCaches) proxyResult.result;
        } else {
            PhotoCaches caches = new PhotoCaches();
            return caches;
        }
    }

    PhotoCachesFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
