/*
 * Receives live-class signals and passes two kinds of them on to IntelligentConcernPlugin. Each
 * signal's raw JSON string is taken from the current message and logged, and an empty payload is
 * dropped. The first code in messageCodes becomes an ExerciseStatus for handleReceivedQuestion.
 * The second becomes decoded text plus a private flag for loadRuleForQuestion. getSignalTypes
 * gives the same array to the base consumer, and filter accepts every value.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ExerciseStatus;
import com.dradenor.yike.mvp.util.HtmlEntityDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentConcernMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IntelligentConcernPlugin plugin;

    /**
     * Order matters: index 0 selects the exercise branch in handleData and index 1 the
     * private-text branch.
     */
    private int[] messageCodes = new int[]{31046, 83210};

    private Logger logger12 = new Logger("IntelligentConcern",true);
    public IntelligentConcernMessageHandler(IntelligentConcernPlugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public void handleData(int signal, JSONObject data) {
        // When the Robust redirect reports the call as supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(signal), data}, this, changeQuickRedirect, false, 46284, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is read from getCurrentMessage(), not from the data argument.
        String msgData = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;
        logger12.e("parseMessage","信令号："+signal+"，消息Id："+msgId,msgData);

        if (TextUtils.isEmpty(msgData)) {
            return;
        }
        // 接收到 完成某道题
        if(signal== messageCodes[0]){
            try {
                JSONObject jsonData = new JSONObject(msgData);
                ExerciseStatus status = new ExerciseStatus();
                // optInt gives 0 for a missing or non-numeric key, so an incomplete payload still
                // reaches the plugin with zeros.
                status.exerciseId = jsonData.optInt("exerciseId");
                status.isDifficult = jsonData.optInt("isDifficult");
                if(plugin!=null){
                    plugin.handleReceivedQuestion(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(signal == messageCodes[1]){
            // 收到发送的老师私聊的文本
            try {
                JSONObject jsonData = new JSONObject(msgData);
                String sendValue = jsonData.optString("sendContent");
                // The text is entity-decoded before the empty check.
                String content = HtmlEntityDecoder.INSTANCE.decode(sendValue);
                boolean localPri =  jsonData.optBoolean("localPrivate");
                if(!TextUtils.isEmpty(content)){
                    plugin.loadRuleForQuestion(content,localPri);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public int[] getSignalTypes() {
        return messageCodes;
    }

    @Override
    public boolean filter(int i) {
        return true;
    }

}
