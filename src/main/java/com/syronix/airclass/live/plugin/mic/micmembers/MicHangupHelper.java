/*
 * Sends a request to take a user off the mic and only logs how it turned out. hangUpMic first
 * records the action on the stream player, if one was given. It then builds a WebSocket-style
 * HangupMic input from the video id, nickname, user id and class name and hands it to
 * LiveRequestSender with two anonymous listeners. The success listener casts the response to
 * HangupMic and logs; the error listener logs the failure. Nothing is returned to the caller and
 * no field changes.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.HangupMic;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpPlayerController;
import com.syronix.common.logger.Logger;
import com.dradenor.streamplayer.StreamPlayer;

public class MicHangupHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; hangUpMic then skips the player log but still sends the request.
     */
    private StreamPlayer player;
    private Logger logger;

    public MicHangupHelper(StreamPlayer player) {
        this.player = player;
        logger = new Logger(HandsUpPlayerController.class.getSimpleName(), true);
    }

    /**
     * 发送下麦请求
     */
    public void hangUpMic(String from, long vid, String nick, long uid, String className) {
        // When the patch proxy reports this call as supported, the method returns at once and none
        // of the steps below run; the same check opens most methods here.
        if (PatchProxy.proxy(new Object[]{from, vid, nick, uid, className}, this, changeQuickRedirect, false, 19374, new Class[]{String.class, long.class, String.class, long.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (player != null) {
            // The caller tag is wrapped in brackets, so from="teacher" logs "[from=teacher]".
            player.logMicAction("mic_hangup", "[from=" + from + "]");
        }
        // The request is sent asynchronously, so hangUpMic returns before either listener runs.
        LiveRequestSender.send(LiveContext.getContext(), HangupMic.Input.buildWebSocketInput(vid, nick, uid, className, "failed"), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19376, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                // On success only a log line is written; no field of the parsed model is read.
                onHangupSuccess((HangupMic) object);
            }

            public void onHangupSuccess(HangupMic model) {
                if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 19375, new Class[]{HangupMic.class}, Void.TYPE).isSupported) {
                    return;
                }

                LegacyLogger.logError("MultiPlayerPresenter-----hang up success");
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 19377, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }

                LegacyLogger.logError("MultiPlayerPresenter-----hang up failed");
            }
        });
    }
}
