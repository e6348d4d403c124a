/*
 * Handles "sqQueryInputContent": it finds the keyboard plugin that "sqShowKeyBoard" stored as a
 * tag on the calling web view and asks it to query its current input content. If the show action
 * never ran for this web view, no plugin is found and the call does nothing.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.keyboard.KeyBoardPlugin;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "sqQueryInputContent")
public class LiveBaseGetKeyBoardContent extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, final JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 17242, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("test LiveBaseGetKeyBoardContent  [ jsonObject: " + jsonObject + " ] ");
        // callback must be non-null; a missing web view or a null parameter object ends the call
        // quietly, even though the parameters are not otherwise read.
        WebView webView = callback.getWebview();
        if (webView == null || jsonObject == null) {
            return;
        }
        // view tag under which the keyboard plugin is kept on the web view
        KeyBoardPlugin plugin = (KeyBoardPlugin) webView.getTag(2131365633);
        if (plugin != null) {
            plugin.queryInputContent();
        }
    }
}
