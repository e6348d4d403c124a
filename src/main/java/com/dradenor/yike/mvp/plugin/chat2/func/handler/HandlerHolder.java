/*
 * Clears every pending callback and message on the held Android Handler, if one has been set; the
 * clearing does nothing when the handler is null.
 */
package com.dradenor.yike.mvp.plugin.chat2.func.handler;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HandlerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;

    public final void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            // Passing null as the token makes removeCallbacksAndMessages drop all posted runnables
            // and messages, not just those tagged with one object.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
