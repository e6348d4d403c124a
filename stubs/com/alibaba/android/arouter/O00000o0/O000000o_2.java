// Stand-in for com.alibaba.android.arouter.launcher.(_)ARouter under its obfuscated name: init,
// getInstance, navigation(Class) and debuggable hand on to the real ARouter.
package com.alibaba.android.arouter.O00000o0;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public final class O000000o_2 {
    private static final O000000o_2 INSTANCE = new O000000o_2();

    private O000000o_2() {
    }

    /** getInstance */
    public static O000000o_2 O000000o() {
        return INSTANCE;
    }

    /** init */
    public static void O000000o(Application application) {
        ARouter.init(application);
    }

    /** debuggable */
    public static boolean O00000Oo() {
        return ARouter.debuggable();
    }

    /** navigation(Class) */
    public <T> T O000000o(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
