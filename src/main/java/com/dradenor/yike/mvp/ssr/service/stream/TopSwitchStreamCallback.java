/*
 * Receives the result of the user's own on-list stream change and reports it to the server as a
 * SwitchFlowRequest. The constructor captures the context, course and lesson ids, the user's uid,
 * exampleSwitchId and the target uid. onResult logs the code and message, turns the code into a
 * state and sends the request, whose success response is only logged.
 */
package com.dradenor.yike.mvp.ssr.service.stream;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.stream.callback.StreamUpdateCallback;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.model.SwitchFlowModels;

public class TopSwitchStreamCallback implements StreamUpdateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All fields are final and set once by the constructor; onResult reads them when the stream
     * result arrives.
     */
    final Context context;
    final long courseId;
    final String exampleSwitchId;
    final long lessonId;
    final long selfUid;
    final long toUid;

    /**
     * Package-private, so it is created only from this package.
     */
    TopSwitchStreamCallback(Context context, long courseId, long lessonId, long selfUid, String exampleSwitchId, long toUid) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.selfUid = selfUid;
        this.exampleSwitchId = exampleSwitchId;
        this.toUid = toUid;
    }

    @Override
    public void onResult(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 50113, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SsrLogger.logError("cs-ssrMain", "【自己】上榜流媒体回调 " + code + " , " + message);
        // Code 0 maps to state 1; any other code, for example -1 or 3, maps to state 2.
        int switchFlowState = code == 0 ? 1 : 2;
        // Apart from the state, the arguments match the request built in
        // SsrStreamSwitcher.sendTopSwitch, with toUid in the slot that method fills from topUids.
        LiveRequestSender.send(this.context.getApplicationContext(), SwitchFlowModels.SwitchFlowRequest.create(this.courseId, this.lessonId, 70, this.selfUid, switchFlowState, this.exampleSwitchId, this.toUid, 1), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(SwitchFlowModels response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 50114, new Class[]{SwitchFlowModels.class}, Void.TYPE).isSupported) {
                    return;
                }
                SsrLogger.logInfo("cs-ssrMain", "上榜切流上报成功 ");
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 50115, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Casts the raw response to SwitchFlowModels and forwards it to onSuccess.
                onSuccess((SwitchFlowModels) response);
            }
        }, null);
    }
}
