/*
 * Opens the seek wrapper's picture popup when a delayed 101 message is handled. The wrapper
 * schedules that message when a touch seek starts and removes it when the seek stops. Holding the
 * wrapper weakly means a late message after it is collected does nothing.
 */
package com.dradenor.course_ai.player.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class DelayedPopupHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A weak reference keeps queued messages from holding the wrapper and its views in memory.
     */
    private final WeakReference<AiSeekViewWrapper> wrapperRef;

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28828, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handling runs first, and only 101 adds work.
        super.handleMessage(msg);
        if (msg.what == 101) {
            AiSeekViewWrapper aiSeekViewWrapper = this.wrapperRef.get();
            if (aiSeekViewWrapper != null) {
                aiSeekViewWrapper.showPicturePopup();
            }
        }

    }

    public DelayedPopupHandler(Looper looper, AiSeekViewWrapper wrapper) {
        // The wrapper passes the main looper, so the popup is created on the UI thread.
        super(looper);
        this.wrapperRef = new WeakReference<>(wrapper);
    }
}
