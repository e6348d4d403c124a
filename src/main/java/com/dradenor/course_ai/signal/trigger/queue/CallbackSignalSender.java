/*
 * Provides the concrete queue-backed SignalDispatcher, whose entry points all end in
 * BaseSignalSender.addSignal. setSignalKey turns a raw signal number and content string into a
 * MediaMessage through SignalRecover2.parseSignal and enqueues it. enqueue accepts an already
 * built message. init and shutdown defer to the base class, so the worker thread and queue behave
 * exactly as they do there.
 */
package com.dradenor.course_ai.signal.trigger.queue;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class CallbackSignalSender extends BaseSignalSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long courseId, long roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(roomId)}, this, changeQuickRedirect, false, 29121, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, SignalDispatcher.class);
        if (result.isSupported) {
            return (SignalDispatcher) result.result;
        }
        // The base call stores the activity and ids and replaces the worker thread with a fresh
        // one.
        super.init(activity, courseId, roomId);
        return this;
    }

    @Override
    public void setSignalKey(long signalNo, String content) {
        if (PatchProxy.proxy(new Object[]{new Long(signalNo), content}, this, changeQuickRedirect, false, 29122, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parsing runs on the caller's thread before queuing, and whatever parseSignal returns is
        // queued as it is.
        enqueue(SignalRecover2.parseSignal(signalNo, content));
    }

    @Override
    public void enqueue(MediaMessage mediaMessage) {
        if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 29123, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        addSignal(mediaMessage);
    }

    @Override
    public void shutdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.shutdown();
    }
}
