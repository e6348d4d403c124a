/*
 * Startup hook that passes the application to CommonInitializer together with a source of elapsed
 * time, read from the EyeProtectService that ComponentProvider supplies.
 */
package com.baidu.homework.livecommon.base;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CommonInitializer;
import com.syronix.module.api.eyeprotect.EyeProtectService;
import com.syronix.module.api.init.AppInitializer;
import com.syronix.module.provider.ComponentProvider;

public class LiveAppInitializer implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 11887,
                new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        // A method reference is passed rather than a value, so the service is looked up each time
        // the time is asked for, not once during init.
        CommonInitializer.init(application, LiveAppInitializer::getElapsedTime);
    }

    /**
     * Empty: init keeps no state of its own to release.
     */
    @Override
    public void destroy() {
    }

    private static long getElapsedTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11888, new Class[0],
                Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return ComponentProvider.get(EyeProtectService.class).getElapsedTime();
    }
}
