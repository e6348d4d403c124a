/*
 * Queued signal consumer for the video player. Raw signals arrive as a timestamp plus a string,
 * are parsed into MediaMessage objects and pushed into the parent queue. init runs the parent
 * setup and then caches the room's video presenter when the activity is a LiveRoomController.
 * getDefaultMap clears that cached player after the parent's own handling, so a later init fetches
 * it again.
 */
package com.dradenor.yike.mvp.container.signal.v2.consumer.filter;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.QueuedDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * 播放器的信令消费
 */
public class PlayerSignalDispatcher extends QueuedDispatcher {public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the activity is not a LiveRoomController; once set, it is not replaced until
     * getDefaultMap clears it.
     */
    private StreamPlayerController player;

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long lessonId, long roomId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Long(lessonId), new Long(roomId)}, this, changeQuickRedirect, false, 39489, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE}, SignalDispatcher.class);
        if (proxy.isSupported) {
            return (SignalDispatcher) proxy.result;
        }
        // Parent init runs before bindPlayer, which reads the inherited activity field.
        super.init(activity, lessonId, roomId);
        bindPlayer();
        return this;
    }

    private void bindPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check means repeated init calls keep the first presenter instead of fetching a
        // new one.
        if (player == null && (activity instanceof LiveRoomController)) {
            player = ((LiveRoomController) activity).getVideoPresenter();
        }
    }

    @Override
    public void setSignalKey(long timestamp, String signal) {
        if (PatchProxy.proxy(new Object[]{new Long(timestamp), signal}, this, changeQuickRedirect, false, 39491, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parsing is done here, so enqueue receives an already parsed message rather than the raw
        // string.
        enqueue(SignalRecover2.parseSignal(timestamp, signal));
    }

    @Override
    public void enqueue(MediaMessage data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 39492, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        pushSignal(data);
    }

    @Override
    public void getDefaultMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.getDefaultMap();
        // Clearing lets the null check in bindPlayer fetch a fresh presenter on the next init.
        player = null;
    }
}
