/*
 * Holds the process Application in a volatile static AppContext that starts null and is filled by
 * Factory.init. Lookups through Factory.getInstance throw a RuntimeException until that happens,
 * whereas the static getInstance returns the raw slot, possibly null.
 */
package com.dradenor.app.init.context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AppContext {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a context stored on one thread is visible to readers elsewhere; a later init
     * replaces it.
     */
    private static volatile AppContext sInstance;
    public static final Factory instance;
    private final Application application;

    public AppContext(Application application) {
        // The constructor rejects null, so any AppContext object carries a non-null Application.
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    public static final void setInstance(AppContext appContext) {
        sInstance = appContext;
    }

    /**
     * Returns null before init; callers that need a value use Factory.getInstance.
     */
    public static final AppContext getInstance() {
        return sInstance;
    }

    public final Application getApplication() {
        return this.application;
    }

    public static final class Factory {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void init(Application context) {
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 31545, new Class[]{Application.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            AppContext.setInstance(new AppContext(context));
        }

        public final AppContext getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31546, new Class[0], AppContext.class);
            if (result.isSupported) {
                return (AppContext) result.result;
            }
            AppContext appContext = AppContext.getInstance();
            // Null means init has not run, which ends in the RuntimeException below instead of a
            // null return.
            if (appContext != null) {
                return appContext;
            }
            throw new RuntimeException("AbsApplication 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化");
        }
    }

    static {
        instance = new Factory(null);
    }
}
