package com.baidu.homework.livecommon.window;

import android.view.WindowManager;

/**
 * The window manager a live page hands out. The platform's own is used as it is.
 */
public final class WindowManagerWrapper {
    private WindowManagerWrapper() {
    }

    public static WindowManager wrap(WindowManager windowManager) {
        return windowManager;
    }
}
