/*
 * Consumes six long-connection signal ids for the stage feature. Each JSON payload becomes a model
 * or a wrapped JSON string, which is handed to the BranchSender given at construction. handleData
 * records the message's arrival and drops it when there is no listener, the listener is muted or
 * the payload is empty. Otherwise it dispatches on the id and records the message as consumed. The
 * static blockCloseSignal flag, together with LiveContext.shouldInterceptStageClose(), decides
 * whether a stage-close signal is swallowed.
 */
package com.dradenor.yike.mvp.plugin.littlestar.signal;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.HxOnStageUidsInfo;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.mix.service.motion.anim.BranchSender;
import com.dradenor.yike.mvp.plugin.littlestar.LittleStarLog;

import org.json.JSONException;
import org.json.JSONObject;

// 小讲师组相关的信令
public class StageSignalHandler extends BaseSignalConsumer {
    /**
     * Static, so it is shared by every instance; each constructor resets it to false. Within this
     * class it is read only when a 36013 signal arrives.
     */
    public static boolean blockCloseSignal;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned as-is by getSignalTypes; the switch in handleData has one case for each of these
     * ids.
     */
    public static int[] signalIds = new int[] {36013, 83202, 83203, 83204, 83205, 83221};
    private BranchSender listener;

    public StageSignalHandler(BranchSender listener) {
        this.listener = listener;
        this.blockCloseSignal = false;
    }

    @Override
    public int[] getSignalTypes() {
        return signalIds;
    }

    @Override
    public boolean filter(int sigId) {
        return false;
    }

    @Override
    public void handleData(int sigId, JSONObject data) {
        // When PatchProxy reports that a redirect handled the call, the whole body, including both
        // trace calls, is skipped.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(sigId), data}, this, changeQuickRedirect, false, 45084,
                new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload text comes from the current message's data, and each case below parses it
        // again on its own.
        String stringData = getCurrentMessage().data;
        // Arrival is traced before the guard below, so a dropped message is recorded as arrived
        // but never as consumed.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        if (listener == null || listener.isMuted() || TextUtils.isEmpty(stringData)) {
            return;
        }
        LittleStarLog.LOG.e("lcs", "小讲师相关信令, sigId--->" + sigId + " originFrom = " + currentMessage.originFrom + " data--->" + stringData);
        HxOnStageUidsInfo uidsInfo;
        switch (sigId) {
            // 小讲师上台信令
            case 36013:
                try {
                    HxStageONOFF stageONOFF = JsonUtil.getGson().fromJson(stringData, HxStageONOFF.class);
                    // A message whose originFrom equals 2 gets the rec flag set on the parsed
                    // model before it is forwarded.
                    if (currentMessage.originFrom == 2) {
                        stageONOFF.setRec(true);
                    }
                    // 拦截小讲师关闭信令
                    if(LiveContext.shouldInterceptStageClose() && blockCloseSignal){
                        if(stageONOFF.getState()==0){
                            ToastUtil.show("小讲师关闭信令被拦截");
                            return;
                        }
                    }
                    listener.onStageSwitch(stageONOFF, currentMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 83202:
                uidsInfo = JsonUtil.getGson().fromJson(stringData, HxOnStageUidsInfo.class);
                // Only bizType 200 is handled as a stage-on result, using just the first elected
                // uid; a null or empty list does nothing. Every other biz type is wrapped and
                // forwarded the same way as 83205.
                if (uidsInfo.getBizType() == 200) {
                    // 小讲师
                    if (uidsInfo.getElectedUidList() != null && uidsInfo.getElectedUidList().size() > 0) {
                        LittleStarLog.LOG.e("lcs", "收到小讲师上台结果的长连接, stageStatus: " + listener.getStageStatus());
                        listener.onStageOn(uidsInfo.getElectedUidList().get(0), uidsInfo.getInteractId(), currentMessage);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject().put("sig_no", sigId).put("data", new JSONObject(stringData));
                        listener.sendSignalData(jsonObject.toString(), currentMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 83203:
                uidsInfo = JsonUtil.getGson().fromJson(stringData, HxOnStageUidsInfo.class);
                // Only the first elected uid is taken off stage; a null or empty list does
                // nothing.
                if (uidsInfo.getElectedUidList() != null && uidsInfo.getElectedUidList().size() > 0) {
                    LittleStarLog.LOG.e("lcs", "收到小讲师下台的长连接, stageStatus: " + listener.getStageStatus());
                    listener.onStageOff(uidsInfo.getElectedUidList().get(0), currentMessage);
                }
                break;
            case 83204:
                HxStuCommonEncourage encourage = JsonUtil.getGson().fromJson(stringData, HxStuCommonEncourage.class);
                if (listener != null) {
                    listener.onEncourage(encourage, currentMessage);
                }
                break;
            case 83205:
                try {
                    // The raw payload is nested under data next to sig_no. For example, payload
                    // {"a":1} yields an object with sig_no 83205 and data {"a":1}. A payload that
                    // is not a JSON object throws JSONException, which is printed, and nothing is
                    // sent.
                    JSONObject jsonObject = new JSONObject().put("sig_no", sigId).put("data", new JSONObject(stringData));
                    listener.sendSignalData(jsonObject.toString(), currentMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 83221:
                try {
                    // The listener gets the whole message; here the payload text was only checked
                    // for emptiness.
                    listener.updateInteractList(currentMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Exceptions from the consumed trace are swallowed so they cannot escape handleData.
        try {
            SignalTraceCollector.traceNaConsumed(currentMessage);
        } catch (Exception e) {

        }
    }

}
