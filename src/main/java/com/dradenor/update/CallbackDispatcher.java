/*
 * A singleton that forwards download results to one shared DownloadCallback on a shared Handler's
 * thread. Each notify method wraps its arguments in a Runnable and posts it. The Runnable looks up
 * the listener only when it runs, so the callback reaches whichever listener is set at that
 * moment, and it is dropped if none is set.
 */
package com.dradenor.update;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;

import com.baidu.homework.common.download.DownloadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 内部回调分发器
 */
public final class CallbackDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Handler handler;
    private static DownloadCallback listener;
    public static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    private CallbackDispatcher() {
    }

    /**
     * The posted tasks use this static accessor to read the private listener; it returns the
     * static field whatever dispatcher is passed.
     */
    public static final DownloadCallback getListener(CallbackDispatcher dispatcher) {
        return listener;
    }

    public final void notifyDownloadedWithFlag(String url, String md5, boolean flag) {
        if (PatchProxy.proxy(new Object[]{url, md5, new Byte(flag ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 32493,
                new Class[]{String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(md5, "md5");
        // Copied to a local so the null check and the post use the same Handler; with no Handler
        // set, the notification is silently discarded.
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.post(new DispatchFlaggedTask(url, md5, flag));
        }
    }

    public final void notifyDownloaded(String url, String md5) {
        if (PatchProxy.proxy(new Object[]{url, md5}, this, changeQuickRedirect, false, 32492,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(md5, "md5");
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.post(new DispatchSimpleTask(url, md5));
        }
    }
}
