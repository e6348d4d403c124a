/*
 * Turns the live signal stream's question-card messages into calls on a QuestionCardPlugin. Type
 * 31006 opens a card, or updates PK info instead when the PK service recognizes the message as PK
 * traffic; type 31007 closes the card and ends PK. Before showing or hiding, the parser writes the
 * message id and type into the plugin's cardId and cardType, which the plugin uses for reporting
 * and copies to its view. Statistics are marked with the same id.
 */
package com.syronix.airclass.live.plugin.questioncard;

import android.text.TextUtils;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.questioncard.data.bean.PkInfo;
import com.syronix.airclass.live.plugin.questioncard.statistics.CardStatistics;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.IPkService;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionCardParser extends BaseSignalConsumer {
    /**
     * Signal types returned by getSignalTypes; handleData switches on these same two values and
     * ignores any other type.
     */
    private static int[] messageTypes = new int[]{
            31006, 31007
    };
    private QuestionCardPlugin plugin;

    public QuestionCardParser(QuestionCardPlugin presenter) {
        plugin = presenter;
        LegacyLogger.logError("QuestionCardParser 创建");
    }

    @Override
    public void handleData(int type, JSONObject jsonData) {
        // Raw text and id come from the message being dispatched rather than from jsonData, so
        // logs and reports keep the original payload even when parsing produced null.
        String messageData = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;
        switch (type) {
            case 31006:
                LegacyLogger.logError("QuestionCard.receiveMessage 收到答题卡：" + messageData);
                if (jsonData == null) {
                    LiveCardLogger.report(plugin.params, type, msgId, "解析数据失败 origin=[" + messageData + "]");
                    return;
                }

                //兼容PK 信令通道混用
                if (ServiceManager.getInstance().getService(IPkService.class).isPkMessage(getCurrentMessage())) {
                    plugin.updatePk(parsePkData(getCurrentMessage()));
                    return;
                }

                plugin.cardId = msgId;
                plugin.cardType = type;
                // A card is shown only when isNew is 1 and a data key exists; a missing isNew
                // counts as 0, so such messages are only reported.
                if (jsonData.optInt("isNew", 0) == 1 && jsonData.has("data")) {
                    JSONObject json = jsonData.optJSONObject("data");
                    plugin.showCard(json);
                    CardStatistics.mark(plugin.params, (int) msgId);
                    CardStatistics.prepare(plugin.params);
                } else {
                    LiveCardLogger.report(plugin.params, type, msgId, "不展示答题卡 origin=[" + messageData + "]");
                }
                break;

            case 31007:
                plugin.updatePk(null); // 答题卡结束，PK 也结束
                plugin.cardId = msgId;
                plugin.cardType = type;
                // hideCard reports using the plugin's cardId, so the closing message id is stored
                // first and cleared to 0 only after the hide and statistics calls.
                plugin.hideCard(1);
                CardStatistics.reset(plugin.params);
                CardStatistics.mark(plugin.params, (int) msgId);
                LegacyLogger.logError("QuestionCard.receiveMessage 关闭答题卡：");
                plugin.cardId = 0;
                plugin.cardType = 0;

                break;

            default:
                break;
        }

    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    // Builds PK info from "webBudelData" when it asks for PK (needPk == 1)
    private PkInfo parsePkData(LiveSignal message) {
        if (message == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(message.data);
            JSONObject webBudelData = json.optJSONObject("webBudelData");
            if (webBudelData == null) {
                return null;
            }

            // optInt gives 0 when needPk is missing, so its absence means no PK. Example:
            // {"webBudelData":{"needPk":1,"pkProgress":{"pid":5}}} gives type 1, pid 5 and no url.
            if (webBudelData.optInt("needPk") != 1) {
                return null;
            }

            PkInfo pkInfo = new PkInfo();
            pkInfo.type = 1;
            JSONObject pkProgress = webBudelData.optJSONObject("pkProgress");
            if (pkProgress == null) {
                return null;
            }
            pkInfo.pid = pkProgress.optInt("pid");

            String url = pkProgress.optString("url");
            if (!TextUtils.isEmpty(url)) {
                pkInfo.url = StringUtils.formatUrl(url);
            }

            return pkInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean filter(int type) {
        return true;
    }
}
