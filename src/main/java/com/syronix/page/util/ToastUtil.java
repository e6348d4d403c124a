package com.syronix.page.util;

/** Short messages of the hybrid pages, shown as the app's toast. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        com.baidu.homework.livecommon.util.ToastUtil.show(text);
    }
}
