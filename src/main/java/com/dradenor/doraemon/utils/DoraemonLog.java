/*
 * Prints each message to standard output with the tag in front. For example, log("start") prints
 * "ZYB_DORAEMON : start". Nothing is printed while enabled is false.
 */
package com.dradenor.doraemon.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用System.out 方式打印
 */
public final class DoraemonLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DoraemonLog INSTANCE = new DoraemonLog();
    private static final String TAG = "ZYB_DORAEMON";
    private static boolean enabled = true;

    private DoraemonLog() {
    }

    public static final void log(String msg) {
        // When the patch proxy reports the call as supported, a patch has already handled it and
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 29654, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (enabled) {
            System.out.println((Object) (TAG + " : " + msg));
        }
    }
}
