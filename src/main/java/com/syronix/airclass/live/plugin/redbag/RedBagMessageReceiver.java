/*
 * Turns the two red-bag signals into calls on a RedBagPlugin. Signal 31031 reads the theme from
 * the transcoded JSON and shows the bag. Signal 31032 closes it. Before each call the receiver
 * copies the signal type and the current message id onto the plugin, so the plugin's logs and its
 * presenter carry them. After a close, both values are reset to 0. An open also reports a play
 * event carrying the lesson id and the client and server times.
 */
package com.syronix.airclass.live.plugin.redbag;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.redbag.model.RedBagConfig;

import org.json.JSONObject;

public class RedBagMessageReceiver extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RedBagPlugin redBagPlugin;

    // open and close red bag signals
    private static int[] messageTypes = new int[]{
            31031,
            31032,
    };


    public RedBagMessageReceiver(RedBagPlugin redBagPlugin) {
        super();
        this.redBagPlugin = redBagPlugin;
    }

    @Override
    public void handleData(int signalType, JSONObject transcodeData) {
        if (PatchProxy.proxy(new Object[]{signalType, transcodeData}, this, changeQuickRedirect, false, 19700, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The raw payload and id come from the message now being consumed; the raw data is used
        // only in the error log when transcodeData is null.
        String mode = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;

        switch (signalType) {
            case 31031:// 打开红包消息
                LegacyLogger.logError("收到打开红包......");
                if (null == transcodeData) {
                    LiveCardLogger.logError(redBagPlugin != null ? redBagPlugin.config : null, signalType, msgId, "解析红包数据出现异常 mode=[" + mode + "]");
                    return;
                }

                String theme = transcodeData.optString("theme");
                // These are set before showRedBag because showRedBag passes them on to the
                // presenter's setSignal.
                redBagPlugin.signalType = signalType;
                redBagPlugin.msgId = msgId;
                redBagPlugin.showRedBag(theme);
                logRedBagEvent(redBagPlugin != null ? redBagPlugin.config : null, msgId);
                break;
            case 31032: // 关闭红包
                LegacyLogger.logError("收到关闭红包......");
                redBagPlugin.signalType = signalType;
                redBagPlugin.msgId = msgId;
                redBagPlugin.closeRedBag(1);
                // Both values are cleared after the close so that later plugin logs are not tagged
                // with this close signal.
                redBagPlugin.signalType = 0;
                redBagPlugin.msgId = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Reports lessonid, client time ctime, server time stime and msgid, all as strings; a null
     * config reports lessonid as "-1".
     */
    public static void logRedBagEvent(RedBagConfig config, long msgId) {
        if (PatchProxy.proxy(new Object[]{config, new Long(msgId)}, null, changeQuickRedirect, true, 19701, new Class[]{RedBagConfig.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LivePlayReporter.report("zhibo",
                "liveredpacket",
                "lessonid",
                config == null ? -1L + "" : config.mLessonId + "", "ctime",
                System.currentTimeMillis() + "", "stime", TimeUtil.getServerTimeMillis() + "", "msgid", msgId + "");
    }

    @Override
    public int[] getSignalTypes() {
        return messageTypes;
    }

    @Override
    public boolean filter(int signalType) {
        // Every signal type passes this filter, so only the switch in handleData narrows what is
        // acted on.
        return true;
    }

}
