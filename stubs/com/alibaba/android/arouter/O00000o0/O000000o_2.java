// Stand-in for com.alibaba.android.arouter.launcher.(_)ARouter under its obfuscated name: init,
// getInstance, navigation(Class) and debuggable hand on to the real ARouter; init first loads the
// generated route tables of arouter-api and the app module (RouteTables, the build plugin's part).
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
        // the tables first: init looks up arouter-api's own interceptor service in them
        com.alibaba.android.arouter.core.RouteTables.load("arouterapi");
        com.alibaba.android.arouter.core.RouteTables.load("youxue");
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
