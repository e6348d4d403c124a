/*
 * Turns playback mic-link signals into calls on the video mic plugin. handleData acts only while
 * the plugin exists, its activity is not finishing and the raw message text is non-empty. Mic-up
 * signals are parsed with Gson into the math bean when the context type is MATH_PLAY_BACK, and
 * into the generic bean otherwise; any view already showing is hidden before the new one is shown.
 * Mic-off signals hide the view.
 */
package com.dradenor.yike.mvp.playback.plugin.micing;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

import org.json.JSONObject;

/**
 * 回放中连麦信令的解析
 */
public class VideoMicParser extends BaseSignalConsumer {

    public static final Logger logger7 = new Logger("VideoMic", true);

    public static int[] messageTypes = {36011, 36012, 36018, 36019};

    public VideoMicParser(PlayBackVideoMicPlugin plugin) {
        this.plugin = plugin;
    }

    PlayBackVideoMicPlugin plugin;
    @Override
    public void handleData(int type, JSONObject jsonObject) {
        // A null current message gives null data, which the empty-text check below rejects, so
        // nothing runs.
        String data = getCurrentMessage() == null ? null : getCurrentMessage().data;
        if (plugin != null && plugin.pluginContext.activity != null && !plugin.pluginContext.activity.isFinishing() && !TextUtils.isEmpty(data)) {
            switch (type) {
                case 36011:
                case 36018:
                case 36020: {
                    logger7.e("VideoMicParser", "micUp");
                    if (plugin != null) {
                        if (plugin.pluginContext != null && plugin.pluginContext.type == PluginType.MATH_PLAY_BACK) {
                            MathVideoMicLcsBean upLcs = JsonUtil.getGson().fromJson(data, MathVideoMicLcsBean.class);
                            if (upLcs != null) {
                                // Hiding first is needed because showMic returns early while
                                // micShowing is true, so without it a new mic-up would keep the
                                // old view.
                                if (plugin.isMicShowing()) {
                                    plugin.hideMic();
                                }
                                plugin.showMic(upLcs);
                            }
                        } else {
                            VideoMicUpLcs videoMicUpLcs = JsonUtil.getGson().fromJson(data, VideoMicUpLcs.class);
                            if (videoMicUpLcs != null) {
                                if (plugin.isMicShowing()) {
                                    plugin.hideMic();
                                }
                                plugin.showMic(videoMicUpLcs);
                            }
                        }
                    }
                    break;
                }
                case 36012:
                case 36019: {
                    logger7.e("VideoMicParser", "micOff");
                    // Needs no null check of its own, since the outer condition already requires a
                    // non-null plugin.
                    plugin.hideMic();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }
}
