/*
 * Registers the "mvpvideoposition" web action. After the patch check, its body only writes an
 * error log entry tagged with the action name; no bridge method is called and the page's callback
 * is not invoked.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpvideoposition")
public class MvpVideoPosition extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37456,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        LogUtil.logError("mvpvideoposition", "暂时未实现");
    }
}
