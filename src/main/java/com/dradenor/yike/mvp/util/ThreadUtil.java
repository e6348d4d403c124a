/*
 * Tells whether the calling thread is the Android main thread.
 */
package com.dradenor.yike.mvp.util;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ThreadUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMainThread() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50639, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Compares the id of the current thread with the id of the main Looper's thread, so the
        // result is true only on the main thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

}
