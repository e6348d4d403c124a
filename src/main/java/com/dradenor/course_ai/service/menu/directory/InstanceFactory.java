/*
 * Kotlin zero-argument function object that builds a new VideoDirectoryNotifier on each invoke.
 * VideoDirectoryNotifier hands its INSTANCE to a synchronized lazy, which calls it at most once.
 */
package com.dradenor.course_ai.service.menu.directory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29008, new Class[0], Object.class);
        return proxy.isSupported ? proxy.result : createInstance();
    }

    public final VideoDirectoryNotifier createInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29007, new Class[0], VideoDirectoryNotifier.class);
        return proxy.isSupported ? (VideoDirectoryNotifier) proxy.result : new VideoDirectoryNotifier();
    }

    /**
     * super(0) declares an arity of zero, matching Function0.
     */
    InstanceFactory() {
        super(0);
    }
}
