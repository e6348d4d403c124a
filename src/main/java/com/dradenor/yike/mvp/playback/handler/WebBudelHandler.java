/*
 * Turns signals of type 36002 into renumbered messages. It clones the current LiveSignal, reads
 * the pid from the webBudelData object in the clone's JSON data, sets the clone's sign_no to the
 * pid plus a fixed offset and passes the clone to the MessageDispatcher singleton.
 */
package com.dradenor.yike.mvp.playback.handler;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.playback.interact.dispatch.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 互动H5课件自定义封装监听
 */

public class WebBudelHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int[] handledTypes = new int[]{36002};

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), data}, this, changeQuickRedirect, false, 42322, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (signalType) {
            case 36002:
                LiveSignal message = getCurrentMessage();
                if (message == null) {
                    return;
                }
                final LiveSignal cloneMsg = message.clone();
                try {
                    JSONObject extraInfo = new JSONObject(cloneMsg.data);
                    JSONObject jsonObject = extraInfo.optJSONObject("webBudelData");
                    // Without a webBudelData object nothing is dispatched; a missing pid reads as
                    // 0, giving a sign_no of 360020000.
                    if (jsonObject != null) {
                        int pid = jsonObject.optInt("pid");
                        cloneMsg.sign_no = convertPid(pid);
                        MessageDispatcher.getInstance().dispatchMessage(cloneMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return handledTypes;
    }

    /**
     * 课件 pid 加上固定差值 360020000 得到信号编号
     **/
    private int convertPid(int pid) {
        int base = 360020000;
        // For example, pid 12 gives 360020012; a pid above Integer.MAX_VALUE minus the offset
        // wraps around to a negative number.
        return pid + base;
    }
}
