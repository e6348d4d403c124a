/*
 * Routes the two matching-question signal types to the plugin. For each signal it stamps the
 * plugin with the current message id and type, then asks it to show or close the question. After a
 * close, both values are reset to zero.
 */
package com.syronix.airclass.live.plugin.ligutre;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 处理匹配题的长连消息
 */
public class LigatureMessageHandler extends BaseSignalConsumer {
    /**
     * getSignalTypes returns this array as is, to declare which signals this consumer receives.
     */
    private static int[] messageTypes = new int[]{
            31035,//上课接收新题型问题
            31037//收到新题型关闭
    };

    private LigatureDragPlugin plugin;

    public LigatureMessageHandler(LigatureDragPlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }


    @Override
    public boolean filter(int signal_type) {
        return true;
    }

    @Override
    public void handleData(int signal_type, JSONObject model) {
        String signalString = getCurrentMessage().data;
        long currentMsgId = getCurrentMessage().msg_id;
        LegacyLogger.logError("test 新题型 [ data: " + signalString + " ] ");
        switch (signal_type) {
            case 31035:
                // A null model skips showing the question and only logs the raw signal text; the
                // plugin null check there guards just the log call.
                if (model != null) {
                    plugin.msgId = currentMsgId;
                    plugin.signalType = signal_type;
                    plugin.showQuestion(model); //出题
                } else {
                    LiveCardLogger.log(plugin != null ? plugin.getHost() : null, signal_type, currentMsgId, "解析数据出现问题，页面展示异常 model=[" + signalString + ']');
                }
                break;
            case 31037:
                plugin.msgId = currentMsgId;
                plugin.signalType = signal_type;
                LegacyLogger.logError("LigatureDragPraser 关闭新题型：");
                plugin.closeQuestion(1);  //关闭题目

                // The reset happens only after closeQuestion has already copied the ids onto the
                // presenter, so the close still carries this message's values.
                plugin.msgId = 0L;
                plugin.signalType = 0;
                break;
        }
    }
}
