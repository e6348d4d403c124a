/*
 * Turns a throwable into a main-thread crash in debug builds and ignores it in release builds.
 */
package com.dradenor.oaid.impl;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.handler.MainHandler;

public class ThrowableHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static void handle(final Throwable ex) {
        if (PatchProxy.proxy(new Object[]{ex}, null, changeQuickRedirect, true, 32655, new Class[]{Throwable.class}, Void.TYPE).isSupported || !AppContextHolder.isDebug()) {
            return;
        }
        // Posting instead of throwing lets the caller finish first. The exception surfaces later
        // on the main thread, wrapped in a RuntimeException, outside the caller's stack.
        MainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThrowableHandler.rethrow(ex);
            }
        });
    }

    private static void rethrow(Throwable ex) {
        if (PatchProxy.proxy(new Object[]{ex}, null, changeQuickRedirect, true, 32656, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        throw new RuntimeException("Throwable to Process!!!", ex);
    }
}
