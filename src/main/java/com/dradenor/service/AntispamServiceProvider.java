/*
 * Kotlin no-argument function object that BaseUtilService passes to lazy as the initializer of its
 * shared IAntispamService. invoke returns resolveService, which asks BaseUtilService.ServiceHolder
 * to choose a router-provided or local implementation.
 */
package com.dradenor.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.baseutil.api.IAntispamService;

public final class AntispamServiceProvider extends Lambda implements Function0 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AntispamServiceProvider INSTANCE = new AntispamServiceProvider();

    AntispamServiceProvider() {
        // The 0 is the function's arity, matching Function0.
        super(0);
    }

    public final IAntispamService resolveService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34880, new Class[0], IAntispamService.class);
        if (result.isSupported) {
            return (IAntispamService) result.result;
        }
        // Passes the shared factory holder, on which resolve runs createService.
        return BaseUtilService.ServiceHolder.resolve(BaseUtilService.factory);
    }

    @Override
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34879, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return resolveService();
    }
}
