/*
 * Consumes signals of type 83206, parses the current message's data into a ReceiveScore with Gson,
 * and forwards the result to the IMCReceiveScoreService. Bad payloads are logged and dropped.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public final class ReceiveScoreParser extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IMCReceiveScoreService service;

    @Override
    public int[] getSignalTypes() {
        return new int[]{83206};
    }

    public ReceiveScoreParser(IMCReceiveScoreService service) {
        this.service = service;
    }

    @Override
    public void handleData(int signalType, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jSONObject}, this, changeQuickRedirect, false, 40344, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The jSONObject argument is not read; the raw data string of the current message is
        // parsed instead. Any exception, whether from parsing or from the service callback, ends
        // in the same log line.
        try {
            ReceiveScore parser = JsonUtil.getGson().fromJson(getCurrentMessage().data, ReceiveScore.class);
            // Covers a null or empty payload, for which Gson yields null.
            if (parser != null) {
                this.service.onReceiveScore(parser);
            }
        } catch (Exception e) {
            logger.e("consumeMessage", "老师给学生加学分 数据解析异常");
        }
    }
}
