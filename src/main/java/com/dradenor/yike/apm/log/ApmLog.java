/*
 * Writes an error to Logcat only when AppContextHolder.isDebug() is true and otherwise drops the
 * message, unless a hot patch takes the call first.
 */
package com.dradenor.yike.apm.log;

import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApmLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logError(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 35624, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (AppContextHolder.isDebug()) {
            Log.e(tag, message);
        }
    }
}
