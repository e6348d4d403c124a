/*
 * Installs the Application and the AppInfo, storing the context before the app info. Once a call
 * has completed, later calls return without touching either store.
 */
package com.dradenor.app.init;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.app.init.context.AppContext;
import com.dradenor.app.info.AppInfo;
import com.dradenor.app.info.AppInfoImpl;

public final class AppInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after both stores succeed, so if either init throws, the next call tries again.
     */
    private static volatile boolean initialized;
    public static final AppInitializer instance;

    static {
        instance = new AppInitializer();
    }

    private AppInitializer() {
    }

    public static final void init(Application context, AppInfo appInfo) {
        if (PatchProxy.proxy(new Object[]{context, appInfo}, null, changeQuickRedirect, true, 31532, new Class[]{Application.class, AppInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null arguments fail here, before any state changes.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appInfo, "appInfo");
        if (initialized) {
            return;
        }
        AppContext.instance.init(context);
        AppInfoImpl.instance.init(appInfo);
        initialized = true;
    }
}
