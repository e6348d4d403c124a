/*
 * Receives live-class signals of the two listed types and passes them to a VoiceRepeatPlugin. For
 * either type, it first copies the message id from getCurrentMessage() and the signal type onto
 * the plugin. A start signal then goes to handleData with its JSON, and a stop signal goes to
 * stopRepeat.
 */
package com.syronix.airclass.live.plugin.voicerepeat;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public class VoiceRepeatHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 跟读插件
     **/
    private VoiceRepeatPlugin plugin;
    // 跟读信令 31034，关闭跟读信令 31036
    private static int[] handledTypes = {31034, 31036};

    public VoiceRepeatHandler(VoiceRepeatPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int signal, JSONObject json) {
        // When PatchProxy reports the call as supported, a replacement bound to
        // changeQuickRedirect has already run, so the body is skipped; each guarded method below
        // works the same way.
        if (PatchProxy.proxy(new Object[]{new Integer(signal), json}, this, changeQuickRedirect, false, 19999, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        String data = getCurrentMessage().data;
        long msgId = getCurrentMessage().msg_id;
        LegacyLogger.logError("test 跟读  data: [ " + data + " ] ");
        switch (signal) {
            case 31034:
                LegacyLogger.logError("VoiceRepeatParser 收到跟读信令： "+ data);
                // A missing plugin or null json is not forwarded; it is reported with the signal
                // and message id instead.
                if (null != this.plugin && null != json) {
                    this.plugin.signalType = signal;
                    this.plugin.msgId = msgId;
                    this.plugin.handleData(json);
                } else {
                    LiveCardLogger.reportSignalError(null != this.plugin && null != this.plugin.createPresenter() ? this.plugin.createPresenter().getReportInfo() : null, signal, msgId, "解析红包数据出现异常 model=[" + data + "]");
                }
                break;
            case 31036:
                LegacyLogger.logError("VoiceRepeatParser 收到关闭跟读信令：");
                if (null != this.plugin) {
                    this.plugin.signalType = signal;
                    this.plugin.msgId = msgId;
                    this.plugin.stopRepeat();
                    // Both fields are reset once stopRepeat has copied them into the presenter, so
                    // the stop signal's type and id do not linger on the plugin.
                    this.plugin.signalType = 0;
                    this.plugin.msgId = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return handledTypes;
    }

    @Override
    public boolean filter(int i) {
        return true;
    }
}
