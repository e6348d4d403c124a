/*
 * Consumes one signal type and reacts to its optype: 3 is logged, 1 is logged and a toast is
 * shown, and other values are ignored. getSignalTypes tells the base consumer which types to route
 * here. handleData does nothing when the plugin or its activity is missing, the activity is
 * finishing, or the message data is empty.
 */
package com.dradenor.yike.mvp.playback.plugin.zgk;

import android.text.TextUtils;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;

import org.json.JSONObject;

public class ZgkMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("zgk", true);
    private static boolean enabled = true;
    public static int[] messageTypes = {360020017};
    private PlayBackZgkPlugin plugin;

    public ZgkMessageHandler(PlayBackZgkPlugin playBackZgkPlugin) {
        this.plugin = playBackZgkPlugin;
    }

    @Override
    public void handleData(int i, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), jSONObject}, this, changeQuickRedirect, false, 42855, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The JSON that gets parsed is the current message's raw data string, not the jSONObject
        // argument.
        String str = getCurrentMessage() == null ? null : getCurrentMessage().data;
        PlayBackZgkPlugin playBackZgkPlugin = this.plugin;
        if (playBackZgkPlugin == null || playBackZgkPlugin.zgkPlugin.activity == null || this.plugin.zgkPlugin.activity.isFinishing() || TextUtils.isEmpty(str)) {
            return;
        }
        if (i == 360020017) {
            try {
                // optInt returns 0 when optype is absent or not numeric, which matches neither
                // branch; malformed data throws and is caught below.
                int optInt = new JSONObject(str).optInt("optype");
                if (optInt == 3) {
                    logger.e("praise", "主观卡收到关闭信令");
                } else if (optInt == 1) {
                    logger.e("praise", "主观卡收到显示信令");
                    // The toast tells the user this work cannot be submitted during playback and
                    // points them to the live class.
                    ToastUtil.show("回放暂不支持提交主观卡作业哦，请在直播中参与哦");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }
}
