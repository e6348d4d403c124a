/*
 * Moves media messages from the queue worker thread onto the Android main thread. post wraps each
 * message in a Runnable on a Handler bound to the main looper. When the Runnable runs, the message
 * is tagged "fire" in SignalCache2 and passed to SignalTrigger.sendMediaMessage. Runnables posted
 * from one thread run in the order they were posted.
 */
package com.dradenor.course_ai.signal.trigger.queue;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.signal.trigger.SignalTrigger;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class SignalPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper when the class loads, so post can be called from any thread,
     * including the queue worker.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void post(final MediaMessage mediaMessage) {
        if (PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 29125, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29127, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SignalCache2.attachVideoSignal(mediaMessage, "fire");
                SignalTrigger.instance.sendMediaMessage(mediaMessage);
            }
        });
    }
}
