/*
 * Listens for three signal types and turns them into calls on the live-test plugin. Type 31026
 * closes the test. Types 31025 and 31044 open it with the signal's JSON, which gains a msg_id
 * entry. For the close signal, the plugin's messageId and messageType are set only for the
 * duration of closeTest and then reset to 0. For the open signals they are left set after
 * showLive, and a report with the lesson id and both clocks follows.
 */
package com.syronix.airclass.live.plugin.livetest;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.report.PluginReporter;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTestMessageReceiver extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveTestEntryPlugin plugin;
    /**
     * Shared static array handed out as is by getSignalTypes; the switch in handleData handles
     * exactly these three values.
     */
    private static int[] messageTypes = {31025, 31026, 31044};

    public LiveTestMessageReceiver(LiveTestEntryPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int type, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), json}, this, changeQuickRedirect, false, 19063,
                new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The current message comes from BaseSignalConsumer; its raw data is used only in the log
        // line and the error report, while msg_id becomes the plugin's messageId.
        String model = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;
        LiveLogger.log("test  \u5802\u5802\u6d4b\u5165\u53e3 : " + model);
        // 31026 closes the test, 31025 and 31044 open it
        switch (type) {
            case 31026:
                plugin.messageId = msgId;
                plugin.messageType = type;
                LiveLogger.log("\u6536\u5230\u5173\u95ed\u5802\u5802\u6d4b\u4fe1\u4ee4...");
                plugin.closeTest();
                // Resetting to 0 keeps the close signal's id and type from staying on the plugin
                // after the close has been handled.
                plugin.messageId = 0;
                plugin.messageType = 0;
                return;
            case 31025:
            case 31044:
                LiveLogger.log("\u6536\u5230\u6253\u5f00\u5802\u5802\u6d4b\u4fe1\u4ee4... ");
                try {
                    // msg_id is written into the payload so the presenter receives the signal's id
                    // inside the data passed to showLive.
                    json.put("msg_id", msgId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    plugin.messageId = msgId;
                    plugin.messageType = type;
                    plugin.showLive(json);
                } else {
                    PluginReporter.reportError(plugin == null ? null : plugin.getParams(), type, msgId, "\u89e3\u6790\u5802\u5802\u6d4b\u6570\u636e\u5931\u8d25 model=[" + model + "]");
                }
                reportTestLog(plugin.getParams(), msgId);
                return;
            default:
                return;
        }
    }

    /**
     * Every value is sent as a string. lessonid falls back to -1 when params is null, ctime is the
     * device clock in milliseconds, and stime comes from TimeUtil.getServerTime.
     */
    public static void reportTestLog(LiveTestConfig params, long msgId) {
        if (PatchProxy.proxy(new Object[]{params, new Long(msgId)}, null, changeQuickRedirect, true, 19064, new Class[]{LiveTestConfig.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LivePlayReporter.report("zhibo", "liveclasstest", "lessonid", "" +
                (params == null ? -1 : params.mLessonId), "ctime",
                System.currentTimeMillis() + "", "stime", TimeUtil.getServerTime() + "", "msgid", "" + msgId);
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int i) {
        // Accepts every input, so no signal of the listed types is filtered out.
        return true;
    }
}
