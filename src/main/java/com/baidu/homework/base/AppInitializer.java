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
        // the common-core libraries' app context and info, and the network config they ask for
        com.dradenor.app.init.AppInitializer.init(BaseApplication.getApplication(), new BaseAppInfo());
        InitApplication.setNetConfig(new NetConfigImpl());
        // backup CDN hosts for the OkHttp clients (NetClient) once the rules have loaded
        CdnConfig.instance.setEnabled(true);
        new LiveAppInitializer().init(BaseApplication.getApplication());
    }
}
