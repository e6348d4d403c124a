/*
 * Handles the web-page action registered as "shareMyGains". It logs the incoming parameters and
 * drops any call whose JSON lacks a "recordList" key. The rest goes to the static helper, which
 * reads "recordList" as a JSON array, turns each element into a string, and passes the list to the
 * ShareGainsService that the ServiceLocator returns. If no service is registered, nothing happens
 * and the web callback is never used.
 */
package com.dradenor.yike.mvp.plugin.plugin.pkshare.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.LogUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.pkshare.service.ShareGainsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "shareMyGains")
public class MvpShareMyGainsAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // If PatchProxy reports the call as handled, the method returns without running its own
        // body; every method in these files opens with the same check.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 46792, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.log("MvpShareMyGainsAction params [ " + jsonObject + " ] ");
        // A null payload or one without "recordList" is dropped silently, before any service
        // lookup.
        if (jsonObject == null || !jsonObject.has("recordList")) {
            return;
        }
        invokeOnActionFun(ServiceLocator.getInstance().getService(ShareGainsService.class), activity, jsonObject, webViewCallback);
    }

    public static void invokeOnActionFun(ShareGainsService shareGainsService, Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{shareGainsService, activity, jsonObject, webViewCallback}, null, changeQuickRedirect, true, 46793, new Class[]{ShareGainsService.class, Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareGainsService != null) {
            // optJSONArray gives null when "recordList" exists but is not an array (for example a
            // plain string); the loop is then skipped and an empty list is shared rather than the
            // call failing.
            JSONArray optJSONArray = jsonObject.optJSONArray("recordList");
            List<String> arrayList = new ArrayList<>();
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    // optString turns non-string entries into text, so a payload of [1, "a"]
                    // becomes the list ["1", "a"].
                    arrayList.add(optJSONArray.optString(i));
                }
            }
            // The service is called even when the list is empty.
            shareGainsService.shareGains(arrayList);
        }
    }
}
