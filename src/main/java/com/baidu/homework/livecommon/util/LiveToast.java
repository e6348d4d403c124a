package com.baidu.homework.livecommon.util;

/**
 * Shows a short toast in the live pages ({@link ToastUtil}).
 */
public final class LiveToast {
    private LiveToast() {
    }

    public static void show(CharSequence text) {
        ToastUtil.show(text);
    }
}
