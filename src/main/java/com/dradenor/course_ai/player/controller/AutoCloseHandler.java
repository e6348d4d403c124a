/*
 * Closes the controller bar after a delay: a 102 message, when handled, calls onStart4 on the
 * service. The service is held weakly, so a message that arrives after the service has been
 * collected does nothing.
 */
package com.dradenor.course_ai.player.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AutoCloseHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A weak reference lets the service be collected while messages are still queued.
     */
    private WeakReference<AiControllerBarServiceImpl> implRef;

    public AutoCloseHandler(AiControllerBarServiceImpl impl) {
        this.implRef = new WeakReference<>(impl);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28827, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        AiControllerBarServiceImpl impl = this.implRef.get();
        if (impl == null) {
            return;
        }
        // Other message codes are ignored.
        if (msg.what == 102) {
            Log.i("tag5","5秒延迟，自动关闭");
            impl.onStart4();
        }

    }
}
