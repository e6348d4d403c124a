/*
 * Forwards a view's attach and detach events to a ViewFinder.ViewAttachListener. The forwarder
 * unregisters itself after the first detach.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.view.View;

import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAttachUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 绑定监听
     */
    public static void bindAttachListener(View view, ViewFinder.ViewAttachListener listener) {
        if (PatchProxy.proxy(new Object[]{view, listener}, null, changeQuickRedirect, true, 47037, new Class[]{View.class, ViewFinder.ViewAttachListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view registers nothing, and the listener is never called.
        if (view == null) {
            return;
        }
        // A new anonymous forwarder is added on every call, so binding the same view twice
        // delivers each event twice.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47038, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47039, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The forwarder removes itself on the first detach, so a later re-attach of the
                // same view is not reported. The removal happens even when the listener is null.
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onViewDetachedFromWindow(v);
                }
            }
        });
    }

}
