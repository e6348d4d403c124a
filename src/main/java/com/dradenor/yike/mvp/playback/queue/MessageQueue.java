/*
 * Keeps pending playback messages first in, first out, in a list capped at 100 entries. push
 * appends a message and, once the list grows past the cap, drops and logs the oldest one. enqueue
 * builds a PlaybackMessage from raw fields after rejecting non-positive ids and timestamps. poll
 * removes from the head and returns null when nothing is left.
 */
package com.dradenor.yike.mvp.playback.queue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息队列实现
 */
public class MessageQueue {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<PlaybackMessage> messages = new ArrayList<PlaybackMessage>();

    public void push(PlaybackMessage msg) {
        // Each method first lets PatchProxy take over the call and uses its result when the call
        // is supported; a null message is ignored.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42383, new Class[]{PlaybackMessage.class}, Void.TYPE).isSupported || msg == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<PlaybackMessage>();
        }
        messages.add(msg);
        // Only one entry is dropped per push, so the size stays at 100 or below: adding a 101st
        // message evicts the first.
        if (messages.size() > 100) {
            final PlaybackMessage remove = messages.remove(0);
            LogUtil.logError("playback_queue", "remove message [ " + remove + " ]");
        }
    }

    public void enqueue(long id, String pageId, long ts, boolean isFlip) {
        // An id or timestamp of zero or below is dropped without any log.
        if (PatchProxy.proxy(new Object[]{new Long(id), pageId, new Long(ts), new Byte(isFlip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42384, new Class[]{Long.TYPE, String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || id <= 0 || ts <= 0) {
            return;
        }
        push(new PlaybackMessage(id, pageId, ts, isFlip));
    }

    public PlaybackMessage poll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42385, new Class[0], PlaybackMessage.class);
        if (result.isSupported) {
            return (PlaybackMessage) result.result;
        }
        if (messages != null && !messages.isEmpty()) {
            return messages.remove(0);
        }
        return null;
    }

    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42386, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing list counts as empty.
        return messages == null || messages.isEmpty();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (messages != null) {
            messages.clear();
        }
    }
}
