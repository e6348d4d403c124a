/*
 * Keeps one process-wide Callback in a static field, so that a completion signal reaches the
 * listener registered last; setCallback replaces any earlier listener and clearCallback drops it.
 */
package com.dradenor.yike.mvp.resourcedown.playback;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Callback callback;

    public static void notifyCallback(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 49666, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the field into a local first, so a clear between the null check and the call
        // cannot cause a null dereference.
        Callback current = callback;
        if (current != null) {
            current.callback(result);
        }
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void clearCallback() {
        callback = null;
    }
}
