/*
 * Turns interactive-question signal keys into media messages and hands them to the queued
 * dispatcher it extends. setSignalKey parses a package id and key into a MediaMessage and sends it
 * through this class's own enqueue, which passes it straight to pushSignal. init and getDefaultMap
 * defer to the parent. Each method first asks Robust's PatchProxy whether a patch is registered;
 * when the result is supported, that result is returned or the call ends, and the original body is
 * skipped.
 */
package com.dradenor.yike.mvp.record.signals;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.QueuedDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class InteractSignalController extends QueuedDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long liveId, long stuCourseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Long(liveId), new Long(stuCourseId)}, this, changeQuickRedirect, false, 48965, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, SignalDispatcher.class);
        if (result.isSupported) {
            return (SignalDispatcher) result.result;
        }
        // Parent setup runs first, and returning this lets callers chain further calls on the same
        // dispatcher.
        super.init(activity, liveId, stuCourseId);
        return this;
    }

    @Override
    public void setSignalKey(long packageId, String signalKey) {
        if (PatchProxy.proxy(new Object[]{new Long(packageId), signalKey}, this, changeQuickRedirect, false, 48966, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // SignalRecover2.parseSignal builds the message from the package id and key; it then goes
        // through the enqueue override below rather than the parent's.
        enqueue(SignalRecover2.parseSignal(packageId, signalKey));
    }

    @Override
    public void enqueue(MediaMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 48967, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The override skips the parent's enqueue and passes the message straight to pushSignal.
        pushSignal(message);
    }

    @Override
    public void getDefaultMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.getDefaultMap();
    }
}
