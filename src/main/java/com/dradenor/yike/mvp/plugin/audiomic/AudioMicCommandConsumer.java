/*
 * Turns incoming live-room signals of five numeric types into typed calls on an AudioMicListener.
 * handleData reads the raw data string and sender from the current LiveSignal, parses the data
 * with JsonUtils into an AudioMicBean or an AudioMicMemberBean, and forwards it to the matching
 * callback. The JSONObject argument is only used in the log text. Each signal is traced on
 * arrival, and traced as consumed only when a listener is set.
 */
package com.dradenor.yike.mvp.plugin.audiomic;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.json.JsonUtils;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;

import org.json.JSONObject;

public class AudioMicCommandConsumer extends BaseSignalConsumer {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    // Signal types handled by this consumer
    public static int[] signalTypes = new int[]{36100, 36101, 36102, 83226, 36103};
    /**
     * May be null; handleData then drops every signal after the arrival trace.
     */
    private AudioMicListener listener;
    
    public AudioMicCommandConsumer(AudioMicListener audioMicListener) {
        this.listener = audioMicListener;
    }
    
    @Override
    public int[] getSignalTypes() {
        return signalTypes;
    }
    
    @Override
    public void handleData(int type, JSONObject json) {
        // When PatchProxy reports the call as supported the whole body is skipped, including both
        // trace calls.
        if (PatchProxy.proxy(new Object[]{new Integer(type), json}, this, changeQuickRedirect, false, 43863, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Payload and sender come from the current LiveSignal, not from json, so parsing depends
        // on getCurrentMessage matching the signal being handled.
        LiveSignal currentMessage = getCurrentMessage();
        String data = currentMessage.data;
        int from = currentMessage.from;
        // Traced before the listener check, so a signal with no listener is recorded as arrived
        // but never as consumed.
        SignalTraceCollector.traceNaContainerArrival(currentMessage);
        if (this.listener == null) {
            return;
        }
        // Open and close parse into AudioMicBean; result, release and selected parse into
        // AudioMicMemberBean. A type with no case makes no callback but still reaches the consumed
        // trace.
        switch (type) {
            case 36100:
                AudioMicPlugin.logger.e("consumer", "语音连麦开始信令(" + from + ")：" + type + ", 内容：" + json.toString());
                AudioMicBean openBean = JsonUtils.getInstance().fromJson(data, AudioMicBean.class);
                this.listener.onMicOpen(openBean);
                break;
            case 36101:
                AudioMicPlugin.logger.e("consumer", "语音连麦关闭信令(" + from + ")：" + type + ", 内容：" + json.toString());
                AudioMicBean closeBean = JsonUtils.getInstance().fromJson(data, AudioMicBean.class);
                this.listener.onMicClose(closeBean);
                break;
            case 36102:
                AudioMicPlugin.logger.e("consumer", "语音连麦下发结果信令(" + from + ")：" + type + ", 内容：" + json.toString());
                AudioMicMemberBean resultBean = JsonUtils.getInstance().fromJson(data, AudioMicMemberBean.class);
                this.listener.onMicResult(resultBean);
                break;
            case 36103:
                AudioMicPlugin.logger.e("consumer", "语音连麦下麦信令(" + from + ")：" + type + ", 内容：" + json.toString());
                AudioMicMemberBean releaseBean = JsonUtils.getInstance().fromJson(data, AudioMicMemberBean.class);
                this.listener.onMicRelease(releaseBean);
                break;
            case 83226:
                AudioMicPlugin.logger.e("consumer", "语音连麦被选中信令(" + from + ")：" + type + ", 内容：" + json.toString());
                AudioMicMemberBean selectedBean = JsonUtils.getInstance().fromJson(data, AudioMicMemberBean.class);
                this.listener.onMicSelected(selectedBean);
                break;
        }
        // Reached for every type once the listener is non-null.
        SignalTraceCollector.traceNaConsumed(currentMessage);
    }
}
