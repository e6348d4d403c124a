/*
 * Returns service implementations from ARouter by interface class, rejecting a null class first. A
 * one-time static step runs when the class loads.
 */
package com.dradenor.router;

import com.alibaba.android.arouter.O00000o0.O000000o_2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceRouter {

    public static ChangeQuickRedirect changeQuickRedirect;

    // initialize the router with the application once one has been set
    static {
        // This block runs once, on first initialisation of the class. If ApplicationHolder.init
        // has not run by then, the step is skipped and never retried.
        if (ApplicationHolder.application != null) {
            try {
                O000000o_2.O000000o(ApplicationHolder.application);
            } catch (Throwable e) {
                // Any failure here is printed and swallowed, so class initialisation still
                // completes.
                e.printStackTrace();
            }
        }
    }

    public static <T> T getService(Class<? extends T> interfaceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{interfaceClass}, null, changeQuickRedirect, true, 34870, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // A null class throws IllegalArgumentException here, before ARouter is reached.
        ArgumentChecks.checkNotNull(interfaceClass, "Null interfaceClass.");
        return ARouter.getInstance().navigation(interfaceClass);
    }
}
