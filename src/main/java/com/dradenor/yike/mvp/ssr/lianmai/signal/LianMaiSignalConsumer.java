/*
 * Receives four private-chat signal types, parses each payload into a LianMaiModel and forwards it
 * to the matching LianMainControlService callback. A signal is dropped when no service was given,
 * when the payload's liveRoomId differs from this consumer's room, or when ListenPermissionStore
 * reports the room and interactId as rejected. getSignalTypes reports the same four types the
 * switch handles.
 */
package com.dradenor.yike.mvp.ssr.lianmai.signal;

import com.baidu.homework.livecommon.LiveContext;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.ssr.control.ListenPermissionStore;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainControlService;

import org.json.JSONObject;

public class LianMaiSignalConsumer extends BaseSignalConsumer {
    private LianMainControlService service;
    /**
     * Fixed at construction, and every incoming signal is compared with it.
     */
    private long liveRoomId;

    public LianMaiSignalConsumer(LianMainControlService service, long liveRoomId) {
        this.service = service;
        this.liveRoomId = liveRoomId;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (service == null) {
            SsrLogger.logError("SsrLianMaiSignalConsumer", "service is null, return ");
            return;
        }
        // A payload without liveRoomId parses as 0 and fails the room check below unless this
        // consumer's room id is also 0.
        LianMaiModel model = LianMaiModel.transferFrom(data.toString());
        SsrLogger.logError("SsrLianMaiSignalConsumer", "连麦 " + model.toString() + " , " + model.isForMe()+ " , " + LiveContext.getInstance().getUserId());
        if (model.liveRoomId != this.liveRoomId) {
            SsrLogger.logError("SsrLianMaiSignalConsumer", "liveRoomId exception: " + model.liveRoomId + " , " + this.liveRoomId);
            return;
        }

        // Checked before dispatch, so no callback runs for a rejected interaction, including
        // cancel and end.
        if (ListenPermissionStore.isRejected(model.liveRoomId,  model.interactId)) {
            SsrLogger.logError("SsrLianMaiSignalConsumer", "之前已经点击过拒绝，不做处理: " + model.lessonId + " , " + this.liveRoomId);
            return;
        }

        // Any other type matches no case, and nothing is called.
        switch (signalType) {
            case 36027:
                service.onPrivateChatPrepare(model);
                break;

            case 36028:
                service.onPrivateChatStart(model);
                break;

            case 36029:
                service.onPrivateChatCancel(model);
                break;

            case 36030:
                service.onPrivateChatEnd(model);
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return defaultSignalTypes();
    }

    /**
     * A new array is built on each call, so a caller may change it without affecting others. It
     * must match the switch cases in handleData.
     */
    public static int[] defaultSignalTypes() {
        return new int[] {
                36027,
                36028,
                36029,
                36030,
        };
    }
}
