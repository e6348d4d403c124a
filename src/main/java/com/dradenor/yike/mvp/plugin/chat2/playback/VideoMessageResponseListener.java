/*
 * Receives the cached and network responses for one minute's chat request and stores the converted
 * messages in the plugin's msgCache. Both paths end in handleResponse, which builds a MsgListInfo
 * for that minute, fills it through the plugin's convertRecords and puts it into the cache, so a
 * later response for the same minute replaces an earlier one.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.VideomessageV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.chat2.playback.config.MsgListInfo;

public final class VideoMessageResponseListener extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PlaybackChatPlugin plugin;
    final int minute;

    VideoMessageResponseListener(int minute, PlaybackChatPlugin plugin) {
        super();
        this.minute = minute;
        this.plugin = plugin;
    }

    @Override
    public void onCacheResponse(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44280, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast throws a ClassCastException if the response is not a VideomessageV2.
        handleCacheResponse((VideomessageV2) response);
    }

    @Override
    public void onResponse(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44281, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        handleResponse((VideomessageV2) response);
    }

    public void handleCacheResponse(VideomessageV2 response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44278, new Class[]{VideomessageV2.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(response, "response");
        // The base class handling runs first, then the cached data is stored the same way as a
        // network response.
        super.onCacheResponse(response);
        handleResponse(response);
    }

    public void handleResponse(VideomessageV2 response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44279, new Class[]{VideomessageV2.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(response, "response");
        MsgListInfo msgListInfo = new MsgListInfo(0, null, 3, null);
        msgListInfo.setTime(this.minute * 60);
        msgListInfo.setMsgList(this.plugin.convertRecords(response.records));

        // The key is derived back from the stored time and equals the requested minute, e.g.
        // minute 3 gives time 180 and key 3.
        int minute = msgListInfo.getTime() / 60;
        this.plugin.getMsgCache().put(minute, msgListInfo);
    }
}
