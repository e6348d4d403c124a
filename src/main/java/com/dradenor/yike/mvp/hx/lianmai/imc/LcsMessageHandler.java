/*
 * Receives live signals with the four codes in messageCodes and turns each one into a single
 * VideoMicListener call: stream binding, mic request, mic confirmation or encouragement. Payloads
 * are read from the current LiveSignal and parsed with the shared Gson. Arrival is traced on every
 * delivery, but consumption is traced only after a dispatch that was not skipped.
 */
package com.dradenor.yike.mvp.hx.lianmai.imc;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.hx.lianmai.second.HxLianmaiPlugin;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;

import org.json.JSONObject;

public class LcsMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned from getSignalTypes, so these are the codes this consumer registers for, and
     * handleData has a branch for each.
     */
    public static int[] messageCodes = new int[]{83204, 36022, 36020, 36019};
    private boolean skipEncourage;
    private VideoMicListener videoMicListener;

    public LcsMessageHandler(VideoMicListener videoMicListener, boolean skipEncourage) {
        this.videoMicListener = videoMicListener;
        this.skipEncourage = skipEncourage;
    }

    @Override
    public void handleData(int type, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), json}, this, changeQuickRedirect, false, 40464, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Traced before the null checks, so arrival is recorded even when nothing is dispatched.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        LiveSignal currentMessage = getCurrentMessage();
        if (currentMessage != null && this.videoMicListener != null) {
            int signNo = currentMessage.sign_no;
            String data = currentMessage.data;
            // Cleared for every signal that gets this far, before any parsing, including
            // encouragements that are then skipped.
            HxLianmaiPlugin.handling = false;
            VideoMicListener.LOG.e("MsgRecieved", "lcsCode: " + signNo + ", modelData: " + getCurrentMessage().data);
            if (signNo != 36019) {
                if (signNo != 36020) {
                    if (signNo != 36022) {
                        if (signNo == 83204) {
                            // Returning here skips the consumed trace at the end, and so does an
                            // ignored confirm.
                            if (this.skipEncourage) {
                                return;
                            }
                            HxStuCommonEncourage hxStuCommonEncourage = JsonUtil.getGson().fromJson(data, HxStuCommonEncourage.class);
                            // An encouragement whose uid list is null or empty is dropped, but the
                            // consumed trace is still recorded.
                            if (hxStuCommonEncourage != null && hxStuCommonEncourage.getUidList() != null && hxStuCommonEncourage.getUidList().size() > 0) {
                                this.videoMicListener.onEncourage(hxStuCommonEncourage);
                            }
                        }
                    } else {
                        MathVideoMicConfirmLcsBean confirmBean = JsonUtil.getGson().fromJson(data, MathVideoMicConfirmLcsBean.class);
                        if (shouldIgnoreConfirm(confirmBean)) {
                            return;
                        }
                        this.videoMicListener.onMicConfirm(confirmBean, currentMessage);
                    }
                } else {
                    this.videoMicListener.onMicRequest(JsonUtil.getGson().fromJson(data, MathVideoMicLcsBean.class), currentMessage);
                }
            } else {
                // The tag names the source and the code, e.g. "lcs, 36019".
                this.videoMicListener.bindStreamView("lcs, " + signNo, currentMessage);
            }
            SignalTraceCollector.traceNaConsumed(getCurrentMessage());
        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageCodes;
    }

    private boolean shouldIgnoreConfirm(MathVideoMicConfirmLcsBean mathVideoMicConfirmLcsBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mathVideoMicConfirmLcsBean}, this, changeQuickRedirect, false, 40465, new Class[]{MathVideoMicConfirmLcsBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only confirms flagged isZgkMathVideo that name another student are dropped; a null bean
        // and every other confirm reach onMicConfirm, so the listener can receive null.
        if (mathVideoMicConfirmLcsBean != null && mathVideoMicConfirmLcsBean.isZgkMathVideo() && mathVideoMicConfirmLcsBean.studentUid != LiveContext.getInstance().getUserId()) {
            return true;
        } else {
            return false;
        }
    }
}
