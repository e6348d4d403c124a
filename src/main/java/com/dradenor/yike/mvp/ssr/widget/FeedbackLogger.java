/*
 * Builds one log line for a call-feedback response from the success flag, the controller's
 * interactType (1 versus any other value) and whether the user answered or hung up, and writes it
 * through SsrLogger.
 */
package com.dradenor.yike.mvp.ssr.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;

public class FeedbackLogger {

	public static ChangeQuickRedirect changeQuickRedirect;
	final ListenStateRequester requester;
    final boolean listen;
    
    FeedbackLogger(ListenStateRequester requester, boolean listen) {
        this.requester = requester;
        this.listen = listen;
    }
    
    void logResult(boolean success) {
        // Exceptions are swallowed, so a logging failure cannot break the network callback.
        try {
            String result = success ? "成功" : "失败";
            String type = requester.controller.interactType == 1 ? "视频私聊" : "答疑";
            String operate = listen ? "接听" : "挂断";
            String tags = "来电反馈【用户】- " + result + " -> " + "功能类型： " + type + " ，" + " 操作类型：" +operate;
            SsrLogger.logInfo("ListenerNotificationController", tags);
        } catch (Exception e) {
        }
    }
}
