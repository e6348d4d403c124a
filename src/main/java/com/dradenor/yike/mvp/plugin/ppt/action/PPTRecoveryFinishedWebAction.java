/*
 * Handles the "RecoveryFinished" front-end action. The class is marked deprecated but is still
 * registered under that name. It logs the parameters and calls openReceiver on the plugin's
 * SignalReceiver. ReadyToReceive calls notifyReceiverOpened instead.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

import org.json.JSONObject;

@FeAction(name = "RecoveryFinished")
@Deprecated
public class PPTRecoveryFinishedWebAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47331, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("ppt RecoveryFinished params [ " + params + " ] ");
        // No parameter is read. Any "RecoveryFinished" call opens the receiver, and the plugin
        // must be non-null.
        pptPlugin.getJsBridge().openReceiver();
    }
}
