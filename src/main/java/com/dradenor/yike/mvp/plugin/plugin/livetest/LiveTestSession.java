/*
 * Signal consumer for the class test. It subscribes to five signal codes, logs and traces each
 * message, and routes open, close, submit and popup-close signals to LiveTestEntryPlugin. setIds
 * must be called first, since the open path passes the stored room and lesson ids on to show. Each
 * open also reports a tracking log that carries the message id.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.service.IMvpSignalTrace;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.LiveTestPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   课堂学习长连接处理类
 *
 */
public class LiveTestSession extends BaseSignalConsumer {

    private LiveTestEntryPlugin entryPlugin;
    private long roomId;
    private long lessonId;

    /**
     * 构造函数
     *
     * @param entryPlugin 入口插件实例
     */
    public LiveTestSession(LiveTestEntryPlugin entryPlugin) {
        this.entryPlugin = entryPlugin;
    }

    /**
     * Until this is called, both ids are 0 and are forwarded as 0.
     */
    public void setIds(long roomId, long lessonId) {
        this.roomId = roomId;
        this.lessonId = lessonId;
    }

    /**
     * 处理推过来的互动信息
     */
    @Override
    public void handleData(int signalType, JSONObject jsonData) {
        // The raw message text and its id come from the message currently being handled, not from
        // jsonData.
        String data = getCurrentMessage().data;
        long mMsgId = getCurrentMessage().msg_id;
        try {
            IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (signalTrace != null) {
                signalTrace.onSignalReceived(getCurrentMessage());
            }
        } catch (Exception e) {
        }
        LiveTestPlugin.logger.e("recvMsg", "test  堂堂测入口 : " + data);
        switch (signalType) {
            // Both open codes share this path; the other codes map one each to close, pauseTest
            // and finishTest, and unknown codes are ignored.
            case 36006://下发堂堂测
            case 36104:
                LiveTestPlugin.logger.e("recvMsg", "收到打开堂堂测信令... ");
                long interactId = 0;
                try {
                    if (jsonData != null) {
                        // The message id is copied into the payload so that the presenter receives
                        // it along with the data.
                        jsonData.put("msg_id", mMsgId);
                    }
                    // interactId is parsed from the raw text and stays 0 if parsing fails; it is
                    // passed to show as the session id.
                    interactId = new JSONObject(data).optLong("interactId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null payload skips show, but the open is still reported.
                if (jsonData != null) {
                    entryPlugin.show(jsonData, interactId, roomId, lessonId, getCurrentMessage());
                }
                reportLog(entryPlugin.getData(), mMsgId);
                break;
            case 36007: // 关闭堂堂测
                LiveTestPlugin.logger.e("recvMsg", "收到关闭堂堂测信令...");
                entryPlugin.close(getCurrentMessage());
                break;
            case 36105:
                LiveTestPlugin.logger.e("recvMsg", "收到提交信令");
                entryPlugin.pauseTest(getCurrentMessage());
                break;
            case 36106:
                LiveTestPlugin.logger.e("recvMsg", "收到关闭弹窗信令");
                entryPlugin.finishTest(getCurrentMessage());
                break;
            default:
                break;
        }
    }

    // 上报 堂堂测打开 埋点
    private void reportLog(LiveTestController data, long msgId) {
        // Logs the controller's startTime under the lessonid key, or -1 when no controller is
        // left, along with the client and server times.
        LivePlayReporter.report("zhibo",
                "liveclasstest",
                "lessonid",
                "" + (data == null ? -1L : data.startTime),
                "ctime",
                "" + System.currentTimeMillis(),
                "stime",
                "" + TimeUtil.getServerTime(),
                "msgid",
                "" + msgId);
    }

    @Override
    public int[] getSignalTypes() {
        return msgCodes;
    }

    private static int[] msgCodes = new int[]{36006, 36007, 36104, 36105, 36106};

    @Override
    public boolean filter(int signalType) {
        return true;
    }
}
