/*
 * Builds, for a Kotlin lazy, a weak reference to the front-end plugin service fetched from the
 * service locator. CommonInteractPlugin passes the singleton INSTANCE to LazyKt.lazy, which calls
 * invoke on first access and caches the returned reference; super(0) marks the function as taking
 * no arguments.
 */
package com.dradenor.yike.mvp.commoninteract.plugin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.baidu.homework.livecommon.baseroom.component.service.componentservices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.h5.service.FePluginService;

import java.lang.ref.WeakReference;

public final class WeakH5ServiceSupplier extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WeakH5ServiceSupplier INSTANCE = new WeakH5ServiceSupplier();

    WeakH5ServiceSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38292, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return createReference();
    }

    /**
     * The reference does not keep the service alive: get() returns null once it is collected, or
     * at once if the locator returned null.
     */
    public final WeakReference<FePluginService> createReference() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38291, new Class[0], WeakReference.class);
        if (result.isSupported) {
            return (WeakReference) result.result;
        }
        return new WeakReference<>(ServiceLocator.getInstance().getService(FePluginService.class));
    }
}
