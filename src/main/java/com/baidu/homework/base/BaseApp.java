/*
 * Static access to the running Application, as AppContextHolder holds it.
 */
package com.baidu.homework.base;

import android.app.Application;

/**
 * The running application.
 */
public final class BaseApp {
    private BaseApp() {
    }

    public static Application getApplication() {
        return AppContextHolder.getApplication();
    }
}
