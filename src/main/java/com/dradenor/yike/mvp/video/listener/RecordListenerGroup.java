/*
 * Relays recording callbacks from one RecordListener to an ordered, duplicate-free list of
 * RecordListeners, in the same shape as the player listener group. Add, remove and clear return
 * the group for chaining, and each callback walks the list in registration order. Every method
 * first offers the call to the Robust PatchProxy hook. Only the start-failure callback does extra
 * work: it reports an interaction event after the listeners have run.
 */
package com.dradenor.yike.mvp.video.listener;

import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.voice.InteractStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.listener.RecordListener;
import com.syronix.player.listener.model.RecordFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordListenerGroup implements RecordListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw-typed ArrayList, so entries are cast back to RecordListener on each dispatch; order of
     * addition is order of delivery.
     */
    private List<RecordListener> listeners = new ArrayList();

    public RecordListenerGroup addListener(RecordListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51085, new Class[]{RecordListener.class}, RecordListenerGroup.class);
        if (proxy.isSupported) {
            return (RecordListenerGroup) proxy.result;
        }
        // Duplicates by equals are skipped, so re-adding a listener does not make it receive
        // recording data twice.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        return this;
    }

    public RecordListenerGroup removeListener(RecordListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51086, new Class[]{RecordListener.class}, RecordListenerGroup.class);
        if (proxy.isSupported) {
            return (RecordListenerGroup) proxy.result;
        }
        // Removes the first matching entry, or nothing if the listener was never added.
        this.listeners.remove(listener);
        return this;
    }

    public RecordListenerGroup clearListeners() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51087, new Class[0], RecordListenerGroup.class);
        if (proxy.isSupported) {
            return (RecordListenerGroup) proxy.result;
        }
        this.listeners.clear();
        return this;
    }

    @Override // com.syronix.player.listener.RecordListener
    public void onRecordStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((RecordListener) it.next()).onRecordStart();
        }
    }

    @Override // com.syronix.player.listener.RecordListener
    public void onRecordStartFailed(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 51089, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((RecordListener) it.next()).onRecordStartFailed(value);
        }
        // Tracking runs only after every listener has returned normally; if one throws, or a patch
        // handles the call, no event is recorded. The caller's failure text is sent as the event
        // value, with a fixed code of -1 and a fixed message.
        InteractStats.trackInteractEvent(EventType.RECORD_START_FAILED, value, "code", "-1", "msg", "流媒体开始录音失败");
    }

    @Override // com.syronix.player.listener.RecordListener
    public void onRecordData(byte[] data, int offset, int length, int sampleRate, int channels, String streamId) {
        // Same patch check as the other methods, written as a negated condition: the body runs
        // only when no patch handles the call.
        if (!PatchProxy.proxy(new Object[]{data, new Integer(offset), new Integer(length), new Integer(sampleRate), new Integer(channels), streamId}, this, changeQuickRedirect, false, 51090, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            Iterator it = this.listeners.iterator();
            // Every listener receives the same byte array along with offset, length, sample rate
            // and channel count, so a listener that writes into the array changes what later
            // listeners read.
            while (it.hasNext()) {
                ((RecordListener) it.next()).onRecordData(data, offset, length, sampleRate, channels, streamId);
            }
        }
    }

    @Override // com.syronix.player.listener.RecordListener
    public void onRecordVolume(String streamId, float volume) {
        if (PatchProxy.proxy(new Object[]{streamId, new Float(volume)}, this, changeQuickRedirect, false, 51091, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((RecordListener) it.next()).onRecordVolume(streamId, volume);
        }
    }

    @Override // com.syronix.player.listener.RecordListener
    public void onRecordFrames(RecordFrame[] frames) {
        if (PatchProxy.proxy(new Object[]{frames}, this, changeQuickRedirect, false, 51092, new Class[]{RecordFrame[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The frames array is the same object for every listener, so changes made by one are seen
        // by the next.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((RecordListener) it.next()).onRecordFrames(frames);
        }
    }
}
