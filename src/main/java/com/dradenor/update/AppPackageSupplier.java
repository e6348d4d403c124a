/*
 * A singleton no-argument function that yields the running application's package name, read from
 * the Application that AppContextHolder holds. invoke() delegates to getAppPackageName(), and each
 * of the two methods first lets PatchProxy return a patched result if one is installed.
 */
package com.dradenor.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 返回当前应用包名的 Function0
 */
public final class AppPackageSupplier extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AppPackageSupplier INSTANCE = new AppPackageSupplier();

    AppPackageSupplier() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32438,
                new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The result is typed as Object to satisfy Function0, but it is the String package name.
        return getAppPackageName();
    }

    public final String getAppPackageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32439,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Application application = AppContextHolder.getApplication();
        // Throws if AppContextHolder has no Application yet, so this must not run before that
        // holder is set up.
        Intrinsics.checkExpressionValueIsNotNull(application, "InitApplication.getApplication()");
        return application.getPackageName();
    }
}
