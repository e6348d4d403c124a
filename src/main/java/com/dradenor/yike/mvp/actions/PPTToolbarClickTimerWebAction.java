/*
 * Handles the page's ToolbarClickTimer bridge call by writing the whole JSON argument to the log
 * and doing nothing else; it sends no reply through the callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.LogUtil;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "ToolbarClickTimer")
public class PPTToolbarClickTimerWebAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        /**
         *动作名称："ToolbarClickTimer"
         *
         *功能描述：记录 Js 传入的参数
         */
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37476, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.log("ppt ToolbarClickTimer params [ " + jsObject + " ] ");

    }


}
