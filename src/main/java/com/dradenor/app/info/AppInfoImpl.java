/*
 * Holds the process-wide AppInfo in a volatile static slot that starts as a DefaultAppInfo.
 * Factory.init replaces it by wrapping a caller's AppInfo in an AppInfoImpl. Readers go through
 * Factory.getInstance or the static getInstance, which refuse to hand out the default when Kotlin
 * assertions are on. Every instance method first offers the call to PatchProxy and returns that
 * result when it is supported; otherwise it forwards to the wrapped delegate unchanged.
 */
package com.dradenor.app.info;

import kotlin._Assertions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AppInfoImpl implements AppInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a value stored by init on one thread is seen by readers on others. The static
     * block seeds it with a DefaultAppInfo, so reads before init return that object rather than
     * null.
     */
    private static volatile AppInfo sAppInfo;
    public static final Factory instance;
    /**
     * The caller's AppInfo that every getter forwards to; fixed at construction.
     */
    private final AppInfo delegate;

    private AppInfoImpl(AppInfo appInfo) {
        this.delegate = appInfo;
    }

    /**
     * Raw store with no checks; Factory.init is the path that wraps the value before storing it.
     */
    public static final void setAppInfo(AppInfo appInfo) {
        sAppInfo = appInfo;
    }

    public static final AppInfo getAppInfo() {
        return sAppInfo;
    }

    static {
        // instance is created before sAppInfo is seeded, and both are set before any static method
        // of the class can run.
        instance = new Factory(null);
        sAppInfo = new DefaultAppInfo();
    }

    @Override
    public String getVersionName() {
        // If PatchProxy reports the call as supported, its result is cast and returned and the
        // delegate is never asked; the same pattern opens every method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31547, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String versionName = this.delegate.getVersionName();
        return versionName;
    }

    @Override
    public int getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31548, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int versionCode = this.delegate.getVersionCode();
        return versionCode;
    }

    @Override
    public boolean isRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31549, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isRelease = this.delegate.isRelease();
        return isRelease;
    }

    @Override
    public boolean isProduction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31550, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isProduction = this.delegate.isProduction();
        return isProduction;
    }

    @Override
    public String getDeviceToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31551, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String deviceToken = this.delegate.getDeviceToken();
        return deviceToken;
    }

    @Override
    public String getSource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31552, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String source = this.delegate.getSource();
        return source;
    }

    @Override
    public String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31553, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String channel = this.delegate.getChannel();
        return channel;
    }

    @Override
    public String getAppSecret() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31554, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appSecret = this.delegate.getAppSecret();
        return appSecret;
    }

    @Override
    public String getAppKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31555, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appKey = this.delegate.getAppKey();
        return appKey;
    }

    /**
     * Gives the same result as instance.getInstance(), including its assertion, unless PatchProxy
     * answers first.
     */
    public static final AppInfo getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31557, new Class[0], AppInfo.class);
        if (result.isSupported) {
            return (AppInfo) result.result;
        }
        AppInfo appInfo = instance.getInstance();
        return appInfo;
    }

    /**
     * Public entry to the private constructor; the marker argument is ignored, and Factory.init
     * passes null for it.
     */
    public AppInfoImpl(AppInfo appInfo, DefaultConstructorMarker defaultConstructorMarker) {
        this(appInfo);
    }

    public static final class Factory {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Wraps rather than stores the given AppInfo, so later getters still pass through the
         * PatchProxy check; a second call replaces the earlier wrapper.
         */
        public final void init(AppInfo appInfo) {
            if (PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect, false, 31558, new Class[]{AppInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(appInfo, "appInfo");
            AppInfoImpl.setAppInfo(new AppInfoImpl(appInfo, null));
        }

        public final AppInfo getInstance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31559, new Class[0], AppInfo.class);
            if (result.isSupported) {
                return (AppInfo) result.result;
            }
            AppInfo appInfo = AppInfoImpl.getAppInfo();
            // With assertions enabled, the placeholder info means init was never called.
            if (_Assertions.ENABLED) {
                // Example: once init has stored an AppInfoImpl, instanceof DefaultAppInfo is
                // false, bool2 is true and no error is thrown.
                boolean bool2 = !(appInfo instanceof DefaultAppInfo);
                if (!bool2) {
                    AssertionError assertionError = new AssertionError("BaseAppInfo 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化");
                    throw assertionError;
                }
            }
            // With assertions off the check is skipped, so before init the caller silently gets
            // the DefaultAppInfo values; the slot is read again here rather than reusing appInfo.
            AppInfo appInfo2 = AppInfoImpl.getAppInfo();
            return appInfo2;
        }
    }
}
