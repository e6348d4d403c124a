package com.baidu.homework.livecommon.windowadapt;

import android.view.WindowManager;

/**
 * The window manager an adapted page hands out. The platform's own is used as it is.
 */
public final class WindowManagerAdapter {
    private WindowManagerAdapter() {
    }

    public static WindowManager adapt(WindowManager windowManager) {
        return windowManager;
    }
}
