/*
 * Consumes the two teacher mic signals and forwards them to a VideoMicPlugin. handleData parses
 * the raw text of the current message with Gson into an up or off payload, then starts or stops
 * the link. A link that is already running is stopped before the new one starts. Trace reports on
 * arrival and on consumption are wrapped so that any Exception they throw is swallowed.
 */
package com.dradenor.yike.mvp.hx.lianmai;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.VideoMicOffLcs;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.hx.lianmai.second.LcsMessageHandler;

import org.json.JSONObject;

/**
 * 老师连麦消息
 */
@Deprecated
public class VideoMicMessageHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 36011: 老师上麦，36012: 老师下麦
    public static int[] messageTypes = new int[]{
            36011,
            36012
    };

    VideoMicPlugin plugin;

    public VideoMicMessageHandler(VideoMicPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int signalType) {
        return false;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), data}, this, changeQuickRedirect, false, 40391, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // This reads the current message's raw text, not the data argument.
        String msg = getCurrentMessage().data;

        try {
            SignalTraceCollector.traceNaContainerArrival(currentMessage);
        } catch (Exception e) { // 上报异常 不需要处理
        }

        // Nothing is handled if the plugin is null, its activity is null or finishing, or the text
        // is null or empty. In that case the consumed trace is not sent either.
        if (plugin != null && plugin.config.activity != null && !plugin.config.activity.isFinishing() && !TextUtils.isEmpty(msg)) {
            switch (signalType) {
                case 36011: {
                    // The shared flag is set even when parsing yields null.
                    // VideoMicPlugin.onDestroy resets it to false.
                    LcsMessageHandler.micUpReceived = true;
                    VideoMicUpLcs lcs = JsonUtil.getGson().fromJson(msg, VideoMicUpLcs.class);
                    if (lcs != null) {
                        if (plugin.isMicing()) {//判断有没有正在连麦
                            //先暂停需要停麦的，再连上通知来的
                            plugin.stopMic();
                            plugin.startMic(lcs);
                        } else {
                            plugin.startMic(lcs);
                        }
                    }
                    break;
                }

                case 36012: {
                    VideoMicOffLcs lcs = JsonUtil.getGson().fromJson(msg, VideoMicOffLcs.class);
                    if (lcs != null) {
                        plugin.stopMic();
                    }
                    break;
                }
            }

            try {
                SignalTraceCollector.traceNaConsumed(currentMessage);
            } catch (Exception e) { // 上报异常 不需要处理
            }
        }
    }
}
