/*
 * Hands video signals to the MvpMessageDispatcher singleton on the main thread. Each message is
 * posted as its own task to a handler on the main looper, where it is first recorded in
 * SignalCache2 with the tag "fire" and then dispatched. Callers return before delivery happens.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;

/**
 * 信令分发管理器
 */

public class SignalDispatcher2 {public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so posted tasks run on the main thread in the order they were
     * posted.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void dispatch(final MediaMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 39480, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // 单条信令分发
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39484, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SignalCache2.attachVideoSignal(message, "fire");
                MvpMessageDispatcher.getInstance().dispatchVideoMessage(message);
            }
        });
    }

    public static void dispatchAll(List<MediaMessage> orders) {
        if (PatchProxy.proxy(new Object[]{orders}, null, changeQuickRedirect, true, 39481, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // 多条信令分发
        if (orders == null || orders.isEmpty()) {
            return;
        }
        for (MediaMessage item : orders) {
            dispatch(item);
        }
    }
}
