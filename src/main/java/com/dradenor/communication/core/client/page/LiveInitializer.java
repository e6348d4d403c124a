/*
 * Warms up the live process by loading a fixed list of classes by name and logging how long that
 * took. The static block fills the list once, when the class is first used, so init() always sees
 * it populated. A class that cannot be found only prints a stack trace, and the loop continues
 * with the next name.
 */
package com.dradenor.communication.core.client.page;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.communication.core.LiveProcessManager;

import java.util.ArrayList;

public class LiveInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static long initStartTime;
    /**
     * Fully qualified names loaded by init(). The static block adds one entry.
     */
    private static ArrayList<String> preloadClasses = new ArrayList<>();

    static {
        CpuThreadConfig.setConfig("live_init", "1");
        preloadClasses.add("com.syronix.widget.CacheHybridWebView");
    }

    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initStartTime = System.currentTimeMillis();
        LiveProcessManager.logger.e("YKProcess_live_init ", " init start... ");
        for (String name : preloadClasses) {
            preloadClass(name);
        }
        LiveProcessManager.logger.e("YKProcess_live_init ", " init end, time: "+(System.currentTimeMillis() - initStartTime));
    }

    private static void preloadClass(String className) {
        if (PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 28350, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Class.forName also runs the class's static initializers, so that work is done here
            // instead of on first use.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
