/*
 * Consumes live signals of one type and, when a signal carries exit content, asks RoomExitPlugin
 * to show the exit dialog.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.RoomExitLcsBean;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 学生被踢出处理
 */

public class ExitRoomMessageHandler extends BaseSignalConsumer {

    /**
     * This is the only type getSignalTypes returns, and handleData acts on no other.
     */
    public static int[] supportedTypes = new int[]{
            38001
    };

    private RoomExitPlugin plugin;

    public ExitRoomMessageHandler(RoomExitPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return supportedTypes;
    }

    @Override
    public boolean filter(int i) {
        return false;
    }

    @Override
    public void handleData(int type, JSONObject jsonObject) {
        // Reads the raw payload from the current message; the passed JSONObject is ignored.
        String data = getCurrentMessage().data;
        if (type == 38001) {
            // Drops the message when the plugin has no activity to host a dialog.
            if (plugin.params.activity == null) {
                return;
            }
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Parses with Gson, and shows the dialog only when the bean and its content text are
            // both present.
            RoomExitLcsBean bean = JsonUtil.getGson().fromJson(data, RoomExitLcsBean.class);
            if (bean == null || TextUtils.isEmpty(bean.content)) {
                return;
            }
            plugin.showExitDialog(bean.content, bean.noticeType);
        }
    }
}
