/*
 * Polls DevicePrecheckHelper.getWebGlSupport() every 50 ms on this handler's looper and normally
 * ends with one subclass callback plus a tracked deviceDetect event. start or startPolling posts
 * the first message, and handleMessage reposts itself while the result is 0. Polling stops
 * silently, with no callback, once the weakly held activity is gone.
 */
package com.dradenor.yike.mvp.util.deviceperformance.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import java.lang.ref.WeakReference;

public abstract class PerformanceCheckHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This counter is never reset: it is 50 at the first message and gains 50 per retry, so the
     * 31st message, about 1550 ms after start, sees 1550 > 1500 and times out, which counts as
     * supported.
     */
    private int elapsedMs = 50;
    protected WeakReference<Activity> activityRef;

    public abstract void onSupported();

    public abstract void onUnsupported();

    /**
     * The implicit Handler() super call binds to the calling thread's Looper, so an instance must
     * be built on a looper thread, and both callbacks run on that thread.
     */
    public PerformanceCheckHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 50703, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(message);
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.elapsedMs > 1500) {
            ImLogger.log("support:timeout");
            EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "3"});
            onSupported();
            return;
        }
        int webGlSupport = DevicePrecheckHelper.getWebGlSupport();
        if (webGlSupport == 0) {
            // A fresh Message is needed because the delivered one is still in use during dispatch
            // and is recycled by the Looper afterwards.
            Message message2 = new Message();
            message2.what = message.what;
            sendMessageDelayed(message2, 50L);
            this.elapsedMs += 50;
            ImLogger.log("support:WEBGL_NON");
        } else if (webGlSupport == 1) {
            ImLogger.log("support:WEBGL_ABLE");
            EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "0"});
            onSupported();
        } else if (webGlSupport == 2) {
            ImLogger.log("support:WEBGL_UNABLE");
            EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "2"});
            onUnsupported();
        }
    }

    /** Same as {@link #startPolling()}. */
    public void start() {
        startPolling();
    }

    public void startPolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Message message = new Message();
        message.what = 1;
        sendMessageDelayed(message, 50L);
    }
}
