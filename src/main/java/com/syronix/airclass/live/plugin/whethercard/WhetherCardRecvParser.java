/*
 * Turns incoming yes/no card signals into presenter calls. getSignalTypes declares three signal
 * numbers: 31008 shows the card, 31019 updates the yes and no rates from the JSON body, and 31022
 * hides the card and logs the close. The signal number becomes the question type and the current
 * message id becomes the question id, and the card's logs carry both.
 */
package com.syronix.airclass.live.plugin.whethercard;

import com.baidu.homework.common.statistics.ActionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.whethercard.contract.YesNoCardContract;

import org.json.JSONObject;

public class WhetherCardRecvParser extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LivePluginData pluginInfo;
    private YesNoCardContract presenter;
    /**
     * Returned as is by getSignalTypes. Each number has its own branch in handleData, and any
     * other number falls to the default branch and is ignored.
     */
    private int[] signCodes = new int[]{31008, 31019, 31022};

    public WhetherCardRecvParser(YesNoCardContract presenter, LivePluginData livePluginData) {
        this.presenter = presenter;
        this.pluginInfo = livePluginData;
    }

    @Override
    public int[] getSignalTypes() {
        return this.signCodes;
    }

    @Override
    public boolean filter(int signNo) {
        return false;
    }

    @Override
    public void handleData(int signNo, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{signNo, jsonObject}, this, changeQuickRedirect, false, 20147, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        String data = getCurrentMessage().data;
        long msg_id = getCurrentMessage().msg_id;
        // Only feeds the receive log, and stays 0 when the presenter or its plugin info is
        // missing.
        long lessonId = 0;
        if (this.presenter != null && this.presenter.getPluginInfo() != null) {
            lessonId = this.presenter.getPluginInfo().mLessonId;
        }
        switch (signNo) {
            case 31008:
                // The receive log is written only when the plugin type is LIVE_LESSON. A missing
                // plugin or type skips it.
                if (!(this.pluginInfo == null || this.pluginInfo.mType == null || this.pluginInfo.mType != PluginType.LIVE_LESSON)) {
                    ActionLogger.logAction("LIVE_LCS_RECEIVE", new String[]{"signNo", "31008", "sign", "SIGN_NO_NOTIFY_YES_CARD", "lesson", lessonId + ""});
                }
                if (this.presenter != null) {
                    // The question must be set before show, because show copies it onto the card
                    // right before showing.
                    this.presenter.setQuestion(signNo, msg_id);
                    this.presenter.show();
                    return;
                }
                LiveCardLogger.logCardError(this.pluginInfo, signNo, msg_id, "展示是否卡出错 presenter==null");
                return;
            case 31019:
                // A missing JSON body is logged with the same presenter message as a missing
                // presenter, and no update is made. Absent keys read as 0 through optInt, so an
                // empty object gives rates of 0 and 0.
                if (this.presenter == null || jsonObject == null) {
                    LiveCardLogger.logCardError(this.pluginInfo, signNo, msg_id, "更新是否卡结果出错 presenter==null");
                    return;
                } else {
                    this.presenter.updateRates(jsonObject.optInt("yesRate"), jsonObject.optInt("noRate"));
                    return;
                }
            case 31022:
                if (!(this.pluginInfo == null || this.pluginInfo.mType == null || this.pluginInfo.mType != PluginType.LIVE_LESSON)) {
                    ActionLogger.logAction("LIVE_LCS_RECEIVE", new String[]{"signNo", "31022", "sign", "SIGN_NO_NOTIFY_YES_CARD_CLOSE", "lesson", lessonId + ""});
                }
                if (this.presenter != null) {
                    this.presenter.setQuestion(signNo, msg_id);
                    this.presenter.hideCard();
                    LiveCardLogger.logCardClose(this.pluginInfo, signNo, msg_id, 3, "WhetherLcsRecvParser-lcs");
                    // Resetting to type 0 and id 0 after the close log means later presenter logs,
                    // such as a submit result arriving after the close, carry 0 and 0 rather than
                    // the closed question.
                    this.presenter.setQuestion(0, 0L);
                    return;
                }
                LiveCardLogger.logCardError(this.pluginInfo, signNo, msg_id, "关闭是否卡出错 presenter==null");
                return;
            default:
                return;
        }
    }
}
