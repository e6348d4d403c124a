/*
 * Exposes app metadata and the Application object as static calls, so callers need not touch the
 * factories. Each metadata getter goes through AppInfoImpl.instance.getInstance(), so it shares
 * that lookup's assertion and, before init, its DefaultAppInfo fallback. getApplication reads
 * AppContext instead and throws if no context was stored. As elsewhere, PatchProxy may answer any
 * call first.
 */
package com.dradenor.app.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.app.init.context.AppContext;
import com.dradenor.app.info.AppInfoImpl;

public final class AppInfoAccessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Singleton instance; every member method is static, so it carries no state.
     */
    public static final AppInfoAccessor instance;

    private AppInfoAccessor() {
    }

    static {
        instance = new AppInfoAccessor();
    }

    public static final String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31533, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Goes through the Factory rather than AppInfoImpl.getAppInfo, so the assertion check
        // runs; the object returned is the AppInfoImpl wrapper, which forwards to the caller's
        // AppInfo.
        String versionName = AppInfoImpl.instance.getInstance().getVersionName();
        return versionName;
    }

    public static final int getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31534, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Example: if the installed AppInfo reports 120, the wrapper forwards it and 120 comes
        // back; before init with assertions off the result is 0.
        int versionCode = AppInfoImpl.instance.getInstance().getVersionCode();
        return versionCode;
    }

    public static final boolean isProduction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31536, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Before init with assertions off this is false, the DefaultAppInfo value.
        boolean isProduction = AppInfoImpl.instance.getInstance().isProduction();
        return isProduction;
    }

    public static final String getDeviceToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31537, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String deviceToken = AppInfoImpl.instance.getInstance().getDeviceToken();
        return deviceToken;
    }

    public static final String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31539, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String channel = AppInfoImpl.instance.getInstance().getChannel();
        return channel;
    }

    public static final String getAppSecret() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31540, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appSecret = AppInfoImpl.instance.getInstance().getAppSecret();
        return appSecret;
    }

    public static final String getAppKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31541, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appKey = AppInfoImpl.instance.getInstance().getAppKey();
        return appKey;
    }

    public static final Application getApplication() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31542, new Class[0], Application.class);
        if (result.isSupported) {
            return (Application) result.result;
        }
        // Unlike the metadata getters there is no default here: AppContext's factory throws a
        // RuntimeException when init has not stored a context.
        Application application = AppContext.instance.getInstance().getApplication();
        return application;
    }
}
