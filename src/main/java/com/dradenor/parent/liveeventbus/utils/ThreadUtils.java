/*
 * Reports whether the calling thread is Android's main thread, through one shared instance.
 */
package com.dradenor.parent.liveeventbus.utils;

import kotlin.jvm.internal.Intrinsics;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ThreadUtils INSTANCE = new ThreadUtils();

    private ThreadUtils() {
    }

    public final boolean isMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34706, new Class[0], Boolean.TYPE);
        // When the patch proxy reports isSupported, its boolean is returned instead; otherwise the
        // current Looper is compared with the main Looper, so a thread without a Looper yields
        // false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }
}
