/*
 * Handles the "ReadyToReceive" front-end action. It ignores its parameters, writes an error-level
 * component log entry, and tells the plugin's SignalReceiver that the receiver is open by calling
 * notifyReceiverOpened.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

import org.json.JSONObject;

@FeAction(name = "ReadyToReceive")
public class PPTReadyToReceiveWebAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47330, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("ReadyToReceive", "收到action，fe可以继续恢复");
        // Both the plugin and its SignalReceiver are dereferenced directly, so neither may be null
        // when this action arrives.
        pptPlugin.getJsBridge().notifyReceiverOpened();
    }
}
