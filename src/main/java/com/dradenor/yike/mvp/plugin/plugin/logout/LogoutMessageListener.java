/*
 * Turns signal 31039 into a logout request. The payload is parsed with Gson into a LogoutBean. The
 * plugin's callback is told to log out only when the signal names the current lesson and carries a
 * newer millisecond stamp than the session's.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout;

import com.baidu.homework.common.net.model.v1.LogoutBean;
import com.baidu.homework.livecommon.log.LiveLog;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public class LogoutMessageListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int[] signalTypes = {31039};
    private LogoutPlugin plugin;

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public boolean filter(int i) {
        return false;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public int[] getSignalTypes() {
        return signalTypes;
    }

    public LogoutMessageListener(LogoutPlugin logoutPlugin) {
        this.plugin = logoutPlugin;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public void handleData(int i, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), json}, this, changeQuickRedirect, false, 46676, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is read from the base class's current message, not from the json argument.
        String data = getCurrentMessage().data;
        if (i == 31039 && this.plugin.params.activity != null) {
            LogoutBean logoutBean = new Gson().fromJson(data, LogoutBean.class);
            LiveLog.logError("LogoutPresenter.receiveMessage, presenter.inputer.millisecond=[" + this.plugin.params.milliSecond + "]");
            // The comparison is strict: with lessonId 7 and milliSecond 1000 in params, a bean for
            // lesson 7 at 1200 triggers onLogout, while a stamp of 1000 itself or lesson 8 is
            // ignored.
            if (this.plugin.params.lessonId == logoutBean.getLessonId() && this.plugin.params.milliSecond < logoutBean.getMilliSecond()) {
                this.plugin.callback.onLogout();
            }
        }
    }
}
