package com.baidu.homework.base;

import com.baidu.homework.livecommon.base.LiveAppInitializer;

/**
 * Runs the app-level module initializers once per process.
 */
public final class AppInitializer {
    private static volatile boolean done;

    private AppInitializer() {
    }

    public static void init() {
        if (done || BaseApplication.getApplication() == null) {
            return;
        }
        synchronized (AppInitializer.class) {
            if (done) {
                return;
            }
            done = true;
        }
        new LiveAppInitializer().init(BaseApplication.getApplication());
    }
}
