/*
 * A Runnable posted by CallbackDispatcher. On the Handler's thread it hands the captured url, md5
 * and flag to onDownloadedWithFlag of the current DownloadCallback.
 */
package com.dradenor.update;

import com.baidu.homework.common.download.DownloadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * CallbackDispatcher.notifyDownloadedWithFlag 投递的 Runnable
 */
public final class DispatchFlaggedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String val$md5;
    final boolean val$flag;
    final String val$url;

    DispatchFlaggedTask(String url, String md5, boolean flag) {
        this.val$url = url;
        this.val$md5 = md5;
        this.val$flag = flag;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32494, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The listener is read at run time, not when the task was posted; if it is null by then,
        // the result is dropped without error.
        DownloadCallback listener = CallbackDispatcher.getListener(CallbackDispatcher.INSTANCE);
        if (listener != null) {
            listener.onDownloadedWithFlag(val$url, val$md5, val$flag);
        }
    }
}
