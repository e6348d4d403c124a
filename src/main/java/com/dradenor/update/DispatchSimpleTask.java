/*
 * A Runnable posted by notifyDownloaded. It passes the captured url and md5 to onDownloaded of the
 * current listener, on the Handler's thread.
 */
package com.dradenor.update;

import com.baidu.homework.common.download.DownloadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * CallbackDispatcher.notifyDownloaded 投递的 Runnable
 */
public final class DispatchSimpleTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String val$md5;
    final String val$url;

    DispatchSimpleTask(String url, String md5) {
        this.val$url = url;
        this.val$md5 = md5;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32495, new Class[0],
                void.class).isSupported) {
            return;
        }
        DownloadCallback listener = CallbackDispatcher.getListener(CallbackDispatcher.INSTANCE);
        // A null listener at run time means the callback is skipped; nothing is retried or queued.
        if (listener != null) {
            listener.onDownloaded(val$url, val$md5);
        }
    }
}
