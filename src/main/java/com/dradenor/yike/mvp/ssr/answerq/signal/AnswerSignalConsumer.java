/*
 * Receives live-room signals, turns each payload into an AnswerMessage and forwards it to
 * SsrAnswerService. handleData drops the signal when the service is null or the message's room
 * differs from the constructor's roomId. It also drops it when ListenPermissionStore marks the
 * message as rejected. Only then does handleSignal pick a service method by type.
 */
package com.dradenor.yike.mvp.ssr.answerq.signal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerService;
import com.dradenor.yike.mvp.ssr.control.ListenPermissionStore;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;

import org.json.JSONObject;

public class AnswerSignalConsumer extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SsrAnswerService service;
    private long roomId;

    public AnswerSignalConsumer(SsrAnswerService service, long roomId) {
        this.service = service;
        this.roomId = roomId;
    }

    @Override
    public void handleData(int type, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, 49937, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (service == null) {
            SsrLogger.logError("SsrAnswerSignalConsumer", "service is null, return ");
            return;
        }

        // data must be non-null here, since toString is called on it before any check.
        AnswerMessage message = AnswerMessage.transferFrom(data.toString());
        // Example: a message with liveRoomId 5 reaching a consumer built for room 7 is logged and
        // dropped.
        if (message.liveRoomId != roomId) {
            SsrLogger.logError("SsrAnswerSignalConsumer", "liveRoomId exception: " + message.liveRoomId + " , " + roomId);
            return;
        }

        // Runs after the room check, so the store is only queried for this room's messages, keyed
        // by room and interactId.
        if (ListenPermissionStore.isRejected(message.liveRoomId, message.interactId)) {
            SsrLogger.logError("SsrAnswerSignalConsumer", "之前已经点击过拒绝，不做处理: " + message.lessonId + " , " + roomId);
            return;
        }

        handleSignal(type, service, message);
    }

    private void handleSignal(int type, SsrAnswerService service, AnswerMessage message) {
        switch (type) {
            case 36031:
                service.handleGetPermit(message);
                break;
            case 36032:
                service.handleUserTimeout(message);
                break;
            case 36033:
                service.handleAnswerStart(message);
                break;
            case 36034:
                service.handleAnswerComplete(message);
                break;
            // Types other than these four are ignored without logging.
            default:
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49938, new Class[0], int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        return defaultSignalTypes();
    }

    /**
     * Keep this list in step with the cases in handleSignal, since getSignalTypes reports it.
     */
    public static int[] defaultSignalTypes() {
        return new int[]{
                36031,
                36032,
                36033,
                36034
        };
    }
}
