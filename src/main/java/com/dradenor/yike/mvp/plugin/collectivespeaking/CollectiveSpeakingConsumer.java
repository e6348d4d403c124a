/*
 * Consumes two signal types and turns them into calls on an optional CollectiveSpeakingListener.
 * 360020112 carries an operation code in its JSON data. 36113 carries a status object that Gson
 * parses into CollectiveSpeakStatusBean. If the operation path throws, the same data is parsed as
 * status instead.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.collectivespeaking.model.CollectiveSpeakStatusBean;

import org.json.JSONObject;

public class CollectiveSpeakingConsumer extends BaseSignalConsumer {
    private static final int[] EVENT_IDS = {360020112, 36113};
    public static ChangeQuickRedirect changeQuickRedirect;
    private CollectiveSpeakingListener listener;

    public interface CollectiveSpeakingListener {
        void onSpeakingEnded();

        void onSpeakingRequest(LiveSignal liveSignal);

        void onSpeakingStarted();

        void onSpeakingUpdated(LiveSignal liveSignal);

        void onStatusReceived(CollectiveSpeakStatusBean collectiveSpeakStatusBean);
    }

    public CollectiveSpeakingConsumer(CollectiveSpeakingListener collectiveSpeakingListener) {
        this.listener = collectiveSpeakingListener;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public int[] getSignalTypes() {
        return EVENT_IDS;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public void handleData(int signalType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonObject}, this, changeQuickRedirect, false, 44358, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        String data = getCurrentMessage().data;
        // The consumed trace is recorded for every signal, before the arrival trace that only
        // 360020112 records.
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
        // 36113 skips straight to status parsing, 360020112 goes through the operation branch, and
        // any other type returns here.
        if (signalType != 36113) {
            if (signalType != 360020112) {
                return;
            }
            SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
            try {
                // optInt yields 0 when optype is absent, and 0 matches neither branch.
                int optInt = new JSONObject(data).optInt("optype");
                if (this.listener != null) {
                    if (optInt == 1) {
                        this.listener.onSpeakingStarted();
                    } else if (optInt == 3) {
                        this.listener.onSpeakingEnded();
                        this.listener.onSpeakingRequest(getCurrentMessage());
                    }
                    // This check is independent of optype. For example, optype 1 with originFrom 2
                    // calls onSpeakingStarted and then onSpeakingUpdated, while optype 0 with
                    // originFrom 2 calls only onSpeakingUpdated.
                    if (this.currentMessage.originFrom == 2) {
                        this.listener.onSpeakingUpdated(getCurrentMessage());
                    }
                }
                // Returning here keeps a handled operation signal out of status parsing. An
                // exception thrown by a listener callback above also falls through to it.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 状态信令，或上面的处理出错后按状态数据解析
        try {
            // Any exception here is swallowed. A null bean, which Gson returns for null data, or a
            // missing listener ends without a callback.
            CollectiveSpeakStatusBean collectiveSpeakStatusBean = JsonUtil.getGson().fromJson(data, CollectiveSpeakStatusBean.class);
            if (this.listener == null || collectiveSpeakStatusBean == null) {
                return;
            }
            this.listener.onStatusReceived(collectiveSpeakStatusBean);
        } catch (Exception ignored) {
        }
    }
}
