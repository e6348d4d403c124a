// Stand-in for com.alibaba.android.arouter.launcher.(_)ARouter's init under its obfuscated name:
// hands on to the real ARouter.init, but first loads the generated route tables of arouter-api and
// the app module (RouteTables, the build plugin's part), which the real init does not do on the host.
package com.alibaba.android.arouter.O00000o0;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public final class O000000o_2 {
    private O000000o_2() {
    }

    /** init */
    public static void O000000o(Application application) {
        // the tables first: init looks up arouter-api's own interceptor service in them
        com.alibaba.android.arouter.core.RouteTables.load("arouterapi");
        com.alibaba.android.arouter.core.RouteTables.load("youxue");
        ARouter.init(application);
    }
}
