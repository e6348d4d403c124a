/*
 * Receives the long-connection signals for student on-stage events and routes each one to the
 * VideoStuStagePlugin given at construction. handleData reads the payload text from the current
 * message and drops it if the plugin or its activity is gone or the text is empty. It then parses
 * the payload per signal number with Gson and calls onStageOnOff, sendBranchSignal or
 * sendEncourage. Arrival is traced before any check, and consumption after the switch.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.HxOnStageUidsInfo;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小讲师上台下台信令监听
 */
public class StageSignalHandler extends BaseSignalConsumer {
    /**
     * The signal numbers this consumer subscribes to, returned as-is by getSignalTypes; the array
     * is static, so a change made through one instance is seen by every instance.
     */
    static public int[] signalNos = new int[]{36013,
            83202,
            83203,
            83204,
            83205};
    VideoStuStagePlugin stagePlugin;

    /**
     * Debug switch shared by all handlers and reset to false by each constructor; when it is set
     * in debug mode, a 36013 signal with state 0 is dropped with a toast instead of reaching the
     * plugin.
     */
    static public boolean interceptStageOffBlocked = false;

    public StageSignalHandler(VideoStuStagePlugin StagePlugin) {
        stagePlugin = StagePlugin;
        interceptStageOffBlocked = false;// 默认不拦截
    }

    @Override
    public void handleData(int sigType, JSONObject jsonObject) {
        // The payload comes from the current message's data text, not from the jsonObject
        // argument.
        String data = getCurrentMessage().data;
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        // These early returns also skip traceNaConsumed, so a dropped signal is traced only on
        // arrival.
        if (null == stagePlugin || stagePlugin.stageContext.activity == null || stagePlugin.stageContext.activity.isFinishing() || TextUtils.isEmpty(data)) {
            return;
        }
        switch (sigType) {
            case 36013: { // 小讲师开关
                try {
                    HxStageONOFF mSignalReceiveMessage = JsonUtil.getGson().fromJson(data, HxStageONOFF.class);
                    if (LiveContext.isDebugMode() && interceptStageOffBlocked && mSignalReceiveMessage.getState() == 0) {
                        ToastUtil.show("小讲师关闭信令被拦截");
                        return;
                    }
                    // Parse or handler exceptions are caught here and printed, so control still
                    // reaches the consumption trace.
                    stagePlugin.onStageOnOff(mSignalReceiveMessage, currentMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 83202: {

                HxOnStageUidsInfo hxOnStageUidsInfo = JsonUtil.getGson().fromJson(data, HxOnStageUidsInfo.class);
                // For bizType 200, only the first elected uid is forwarded, and an empty or
                // missing list is ignored. Other biz types are forwarded as raw {sig_no, data}
                // JSON.
                if (hxOnStageUidsInfo.getBizType() == 200) {
                    if (hxOnStageUidsInfo.getElectedUidList() != null && hxOnStageUidsInfo.getElectedUidList().size() > 0) {
                        // 小讲师上台结果的长连接
                        LittleStarService.d_.e("lcs", "收到小讲师上台结果的长连接, stageStatus: " + stagePlugin.getBranchType());
                        // This overload also passes the interact id; the 83203 case below uses the
                        // two-argument form without it.
                        stagePlugin.sendBranchSignal(hxOnStageUidsInfo.getElectedUidList().get(0), hxOnStageUidsInfo.getInteractId(), currentMessage);
                    }
                } else {
                    try {
                        // Example: data {"a":1} becomes {"sig_no":83202,"data":{"a":1}}; data that
                        // is not a JSON object raises JSONException, which is printed, and nothing
                        // is sent.
                        stagePlugin.sendBranchSignal(new JSONObject().put("sig_no", sigType).put("data", new JSONObject(data)).toString(), currentMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 83203: {
                HxOnStageUidsInfo hxOnStageUidsInfo = JsonUtil.getGson().fromJson(data, HxOnStageUidsInfo.class);
                // As with 83202, only the first uid of a non-empty list is forwarded, and an empty
                // or missing list sends nothing.
                if (hxOnStageUidsInfo.getElectedUidList() != null && hxOnStageUidsInfo.getElectedUidList().size() > 0) {
                    // 小讲师下台结果的长连接
                    LittleStarService.d_.e("lcs", "收到小讲师下台的长连接, stageStatus: " + stagePlugin.getBranchType());
                    stagePlugin.sendBranchSignal(hxOnStageUidsInfo.getElectedUidList().get(0), currentMessage);
                }
            }
            break;
            case 83205: {
                try {
                    // Wrapped the same way as the non-200 83202 case, with sig_no 83205.
                    stagePlugin.sendBranchSignal(new JSONObject().put("sig_no", sigType).put("data", new JSONObject(data)).toString(), currentMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 83204:  // 点赞
                HxStuCommonEncourage encourage = JsonUtil.getGson().fromJson(data, HxStuCommonEncourage.class);
                if (stagePlugin != null){
                    stagePlugin.sendEncourage(encourage, currentMessage);
                }
                break;
        }
        try {
            // Runs after every handled or unmatched signal number; any tracing failure is
            // swallowed.
            SignalTraceCollector.traceNaConsumed(currentMessage);
        } catch (Exception ignored) {
        }

    }

    @Override
    public int[] getSignalTypes() {
        return signalNos;
    }

    @Override
    public boolean filter(int type) {
        return false;
    }

}
